/*
 * Hosts three tabs, recruit, resume and apply, in one content frame. Every tab row tap goes
 * through changePage, which gives only the chosen tab's indicator, icon and text the highlight
 * colour, swaps its fragment into job_content_frame and shows or hides the right-hand menu icon.
 * Before switching, the resume and apply taps build a new CommonPopMenu from their own layout and
 * keep its root view, so the menu icon and the apply tab's shield-company link act on whichever
 * menu was built last. Arriving with the "from" extra set to "resideMenu" opens the resume tab
 * straight away.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.fragments.job.ApplyInfoFragment;
import com.jalmetor.dev.ui.fragments.job.RecruitInfoFragment;
import com.jalmetor.dev.ui.fragments.job.ResumeInfoFragment;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.TopTitle;

/**
 * 申请职位页面
 */
public class ApplyForJobActivity extends BaseActivity implements View.OnClickListener {
    private TopTitle toptotile_apply_for_job;
    private LinearLayout recruitInfo, resumeInfo, applyInfo;
    private RecruitInfoFragment recruitInfoFragment;
    private ResumeInfoFragment resumeInfoFragment;
    private ApplyInfoFragment applyInfoFragment;

    private ImageView back, more;

    /**
     * Tab codes for changePage; only these three values pick a branch, and any other value changes
     * nothing on screen.
     */
    private final int RECRUIT = 1;
    private final int RESUME = 2;
    private final int APPLY = 3;

    /**
     * Highlight, white and dark text colours are parsed once in initView and reused by every
     * changePage call.
     */
    private int mrrck, white, black_light;
    private View view_one, view_two, view_three, menuRootView;
    private ImageView imageView_one, imageView_two, imageView_three;
    private TextView textView_one, textView_two, textView_three;
    private CommonPopMenu commonPopMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_job);
        initView();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);

        more = (ImageView) findViewById(R.id.right_res_title);
        more.setOnClickListener(this);
        // The menu icon starts hidden because the recruit tab shows first and no pop menu exists
        // yet; it becomes visible only in the resume and apply branches, which run after onClick
        // has created commonPopMenu, so the right_res_title case always has a menu to show.
        more.setVisibility(View.GONE);

        toptotile_apply_for_job = (TopTitle) findViewById(R.id.toptotile_apply_for_job);
        // The right title text is set here in code rather than in the layout.
        toptotile_apply_for_job.setRightText("提交");

        recruitInfo = (LinearLayout) findViewById(R.id.recruit_info);
        recruitInfo.setOnClickListener(this);

        resumeInfo = (LinearLayout) findViewById(R.id.resume_info);
        resumeInfo.setOnClickListener(this);

        applyInfo = (LinearLayout) findViewById(R.id.apply_info);
        applyInfo.setOnClickListener(this);

        mrrck = Color.parseColor("#F36AA5");
        white = Color.parseColor("#FFFFFF");
        black_light = Color.parseColor("#3A3F47");

        view_one = findViewById(R.id.flag_one);
        imageView_one = (ImageView) findViewById(R.id.img_one);
        textView_one = (TextView) findViewById(R.id.text_one);

        view_two = findViewById(R.id.flag_two);
        imageView_two = (ImageView) findViewById(R.id.img_two);
        textView_two = (TextView) findViewById(R.id.text_two);

        view_three = findViewById(R.id.flag_three);
        imageView_three = (ImageView) findViewById(R.id.img_three);
        textView_three = (TextView) findViewById(R.id.text_three);

        // The three fragments are created once and reused, so switching tabs puts the same
        // instances back into the frame rather than new ones.
        recruitInfoFragment = new RecruitInfoFragment();
        resumeInfoFragment = new ResumeInfoFragment();
        applyInfoFragment = new ApplyInfoFragment();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The recruit fragment is shown directly, without changePage, so the tab colours start as
        // the layout defines them.
        fragmentTransaction.replace(R.id.job_content_frame, recruitInfoFragment);
        fragmentTransaction.commit();

        // 接受跳转过来的意图标识
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // from is checked for null first, since the extra is absent when the caller did not set
        // it; calling onClick with resumeInfo runs the same path as a user tap on the resume tab.
        if (from != null && from.equals("resideMenu")) {
            onClick(resumeInfo);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recruit_info:// 招聘信息
                changePage(RECRUIT);
                break;

            case R.id.resume_info:// 简历信息
                // A new menu is built on every tap on this tab, replacing any earlier one, and its
                // root is kept so changePage and the menu icon use this instance.
                commonPopMenu = new CommonPopMenu(this, R.layout.pop_window_at_resume);
                menuRootView = commonPopMenu.getRootView();
                changePage(RESUME);

                break;

            case R.id.apply_info:// 应聘信息
                // The apply tab builds its own menu the same way; changePage then looks up the
                // shield-company view inside this root, so menuRootView must be set before
                // changePage(APPLY).
                commonPopMenu = new CommonPopMenu(this, R.layout.pop_window_at_apply);
                menuRootView = commonPopMenu.getRootView();

                changePage(APPLY);

                break;

            case R.id.left_res_title:
                this.finish();
                break;

            case R.id.right_res_title:
                commonPopMenu.showWindow(more);
                break;
        }

    }

    /**
     * changePage begins a fragment transaction, then in each branch sets the three tab styles,
     * replaces the frame content and commits. The resume tab's enabled state and the menu icon's
     * visibility follow the chosen tab.
     */
    private void changePage(int id) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (id) {
            case RECRUIT:
                more.setVisibility(View.GONE);
                view_one.setBackgroundColor(mrrck);
                imageView_one.setColorFilter(mrrck);
                textView_one.setTextColor(mrrck);

                view_two.setBackgroundColor(white);
                imageView_two.setColorFilter(black_light);
                textView_two.setTextColor(black_light);

                view_three.setBackgroundColor(white);
                imageView_three.setColorFilter(black_light);
                textView_three.setTextColor(black_light);
                fragmentTransaction.replace(R.id.job_content_frame, recruitInfoFragment);
                fragmentTransaction.commit();
                resumeInfo.setEnabled(true);
                break;
            case RESUME:
                more.setVisibility(View.VISIBLE);
                view_one.setBackgroundColor(white);
                imageView_one.setColorFilter(black_light);
                textView_one.setTextColor(black_light);

                view_two.setBackgroundColor(mrrck);
                imageView_two.setColorFilter(mrrck);
                textView_two.setTextColor(mrrck);

                view_three.setBackgroundColor(white);
                imageView_three.setColorFilter(black_light);
                textView_three.setTextColor(black_light);
                fragmentTransaction.replace(R.id.job_content_frame, resumeInfoFragment);
                fragmentTransaction.commit();
                // The resume tab is disabled while it is active, so further taps on it can't
                // rebuild the menu or replace the fragment again; the other two branches enable it
                // again.
                resumeInfo.setEnabled(false);

                break;
            case APPLY:
                more.setVisibility(View.VISIBLE);
                view_one.setBackgroundColor(white);
                imageView_one.setColorFilter(black_light);
                textView_one.setTextColor(black_light);

                view_two.setBackgroundColor(white);
                imageView_two.setColorFilter(black_light);
                textView_two.setTextColor(black_light);

                view_three.setBackgroundColor(mrrck);
                imageView_three.setColorFilter(mrrck);
                textView_three.setTextColor(mrrck);
                fragmentTransaction.replace(R.id.job_content_frame, applyInfoFragment);
                fragmentTransaction.commit();
                resumeInfo.setEnabled(true);

                // The listener is attached to the menu just built for the apply tab; a tap opens
                // ShieldCompanyActivity and then dismisses that menu.
                TextView shieldCompany = (TextView) menuRootView.findViewById(R.id.shield_company_view);
                shieldCompany.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(ApplyForJobActivity.this, ShieldCompanyActivity.class);
                        startActivity(intent);
                        commonPopMenu.dismiss();
                    }
                });
                break;
        }
    }


}
