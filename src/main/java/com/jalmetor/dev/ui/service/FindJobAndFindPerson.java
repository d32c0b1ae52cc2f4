/*
 * Shows a screen with two panels: one opens the recruiting screen, the other opens the job-search
 * screen. The base activity drives setup through its hooks: initView looks up both panels, and
 * bindListener makes this activity their click handler. bindListener needs initView to have run
 * first, or the fields are still null. onClick then sends the user on by checking which panel's id
 * was tapped.
 */
package com.jalmetor.dev.ui.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.findjob.FindJobActivity;
import com.jalmetor.dev.ui.recruit.RecruitMainActivity;

public class FindJobAndFindPerson extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_zhaoren;
    private LinearLayout lin_zhaogongzuo;

    /**
     * Launches this screen from any context with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FindJobAndFindPerson.class));
    }


    @Override
    protected int getCurrentLayoutID() {
        return R.layout.acticity_findjobandfindperson;
    }

    @Override
    public void initView() {
        lin_zhaoren = (LinearLayout) findViewById(R.id.lin_zhaoren);
        lin_zhaogongzuo = (LinearLayout) findViewById(R.id.lin_zhaogongzuo);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void bindListener() {
        lin_zhaoren.setOnClickListener(this);
        lin_zhaogongzuo.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {

    }

    @Override
    public <T> void onFailed(int requestCode, T arg0) {

    }

    @Override
    public void onClick(View v) {
        // Checks the tapped view's id against the two panel ids; taps from any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.lin_zhaoren:
                startActivity(new Intent(FindJobAndFindPerson.this, RecruitMainActivity.class));
                break;
            case R.id.lin_zhaogongzuo:
                startActivity(new Intent(FindJobAndFindPerson.this, FindJobActivity.class));
                break;

        }
    }
}
