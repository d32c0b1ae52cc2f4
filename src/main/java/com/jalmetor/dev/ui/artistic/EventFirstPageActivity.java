/*
 * Tab host: three fragments share the event_content container. showCurrentPageByIndex shows one
 * and hides the others instead of replacing them, so each keeps its state. A fragment is added on
 * its first show under the tag "event_tab_<i>". onCreate looks up those tags so that after
 * recreation the restored instances are reused instead of duplicates being added.
 */
package com.jalmetor.dev.ui.artistic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.R;

/**
 * 比赛的主界面: 底部三个页签, 0 比赛首页 (EventFirstPageFragment), 1 发现 (EventFindFragment), 2 我的 (EventMineFragment).
 * 启动时的页签来自 intent 的 "index".
 */
public class EventFirstPageActivity extends FragmentActivity implements View.OnClickListener {
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first call never takes the early return.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventfirstpage);
        fragments = new Fragment[]{new EventFirstPageFragment(), new EventFindFragment(), new EventMineFragment()};
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("event_tab_" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_event_home), (TextView) findViewById(R.id.tab_event_find), (TextView) findViewById(R.id.tab_event_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showCurrentPageByIndex(getIntent().getIntExtra("index", 0));
    }

    /**
     * index must be 0 to 2; any other value throws when fragments is indexed. Selecting the tab
     * already shown does nothing.
     */
    public void showCurrentPageByIndex(int index) {
        if (index == current) {
            return;
        }
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.event_content, fragments[index], "event_tab_" + index);
        }
        // Allows state loss so a tab switch after state has been saved does not throw.
        ft.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.parseColor("#FF5A5F") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than find or mine falls back to tab 0.
        showCurrentPageByIndex(v.getId() == R.id.tab_event_find ? 1 : v.getId() == R.id.tab_event_mine ? 2 : 0);
    }
}
