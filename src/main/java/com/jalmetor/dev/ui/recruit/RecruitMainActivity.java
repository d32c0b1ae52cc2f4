/*
 * Hosts the recruit screen. onCreate reads the tab index and entry flag, puts the resume search
 * fragment into the container, then asks apiEmploy.action (header 90033) about the current user's
 * company. The reply becomes a CompanyAuthEvent posted through Events, so subscribers learn the
 * auth state without holding a reference to this activity. The inline host leaves the progress,
 * failure and user callbacks empty, so a failed call posts no event.
 */
package com.jalmetor.dev.ui.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalmetor.dev.R;
import com.google.gson.JsonObject;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.CompanyAuthEvent;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.services.VolleyRequests;
import com.jalmetor.dev.utils.JsonUtil;

import java.util.Collections;

/**
 * 招聘(找人才)主页面
 */
public class RecruitMainActivity extends RedBaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by the second starter and onCreate; the plain starter sets neither.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";
    public static final String EXTRA_FROM_XHNLP = "from_xhnlp";

    /** 调用方传入的页签序号(小红娘入口传 1) */
    protected int mTabIndex;
    /** 是否从小红娘猎聘入口进入 */
    protected boolean mFromXhnlp;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RecruitMainActivity.class));
    }

    /**
     * Only this starter passes the entry flag, which decides how the resume fragment is created.
     */
    public static void startActivity(Context context, int tabIndex, boolean fromXhnlp) {
        Intent intent = new Intent(context, RecruitMainActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        intent.putExtra(EXTRA_FROM_XHNLP, fromXhnlp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_main);
        // Defaults are tab 0 and not the special entry when the plain starter was used.
        mTabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
        mFromXhnlp = getIntent().getBooleanExtra(EXTRA_FROM_XHNLP, false);
        findViewById(R.id.back_iv).setOnClickListener(this);
        // SearchResumeFragmentNew 放进 R.id.recruit_container
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.recruit_container, SearchResumeFragmentNew.getInstance(mFromXhnlp)).commit();
        // 查询企业认证状态 (90033), 以 CompanyAuthEvent 告诉简历搜索
        ReqBase req = new ReqBase();
        req.setHeader(new ReqHead("90033"));
        // The body holds a single userId entry, taken from getId() on the stored user info.
        req.setBody(JsonUtil.Map2JsonObj(Collections.singletonMap("userId", AppContext.getInstance().getUserInfo().getId())));
        VolleyRequests.envelope(this, new VolleyRequests.Host() {
            @Override
            public <T> void onSuccess(int requestCode, T result) {
                // No company object yields exists false, authPass "0" and an empty authResult.
                // With a company, authPass is read unconditionally and must be present, while a
                // missing authResult becomes an empty string.
                JsonObject company = ((ReqBase) result).getBody().getAsJsonObject("company");
                Events.post(new CompanyAuthEvent(company != null, company == null ? "0" : company.get("authPass").getAsString(),
                        company == null || !company.has("authResult") ? "" : company.get("authResult").getAsString()));
            }

            @Override
            public <T> void onFailed(int requestCode, T result) {
            }

            @Override
            public void showProgressDialog() {
            }

            @Override
            public void dismissProgressDialog() {
            }

            @Override
            public void removeUser() {
            }
        }, 0, "apiEmploy.action", req, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
