/*
 * Shows the detail page of one service project. The service id comes from the Intent,
 * ServiceDetailPresenter loads the data, and showData hands the model to ProjectDetailAdapter
 * while caching the shop, phone, chat and share fields that the buttons use. A scroll listener
 * fades in a title bar as the list's first item scrolls away, and the adapter reports taps on its
 * own back and share buttons through BSClickListener. The activity registers with Events in
 * onCreate and unregisters in onDestroy, so CommentResultEvent updates can refresh the comments
 * while it lives.
 */
package com.jalmetor.dev.photoelectricCop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.CommentResultEvent;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.photoelectricCop.adapter.ProjectDetailAdapter;
import com.jalmetor.dev.photoelectricCop.mvp.ServiceDetailModel;
import com.jalmetor.dev.photoelectricCop.mvp.ServiceDetailPresenter;
import com.jalmetor.dev.photoelectricCop.mvp.ServiceDetailView;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.views.InviteFriendDialog;
import com.permission.IPermissionListener;

import java.util.HashMap;
import java.util.List;

/**
 * 光电服务项目详情页
 */

public class ProjectDetailActivity extends RedBaseActivity implements View.OnClickListener, ServiceDetailView, ProjectDetailAdapter.BSClickListener {

    private RecyclerView mRC;

    /**
     * The id is stored in the extra "id"; onCreate reads it back with 1 as the default when the
     * extra is missing.
     */
    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Receives each CommentResultEvent once Events.register has run in onCreate. Only an event
     * carrying a non-empty comment list is passed on to the adapter's refreshComment.
     */
    public void onEventMainThread(CommentResultEvent event) {
        if (event != null && event.getCommentModel() != null
                && event.getCommentModel().getData() != null
                && event.getCommentModel().getData().size() > 0) {
            ((ProjectDetailAdapter) mRC.getAdapter()).refreshComment(event.getCommentModel());
        }
    }

    private ServiceDetailPresenter mPresenter;
    private int serviceid;
    private TextView mTitleTV;
    private TextView mPhoneNumTV;
    /**
     * Fade distance for the title bar, set once in onCreate from 46 through ScreenUtil.dip2px and
     * used as the divisor in the scroll listener.
     */
    private float mTitleHeight;
    private String mPhoneNum;
    private String mShopName;
    private String mLeanCloudUserName;
    private int mUserId;

    private String mShareContent;
    private String mShareImg;
    private String mShareTitle;
    private String mShareUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        Events.register(this);
        mRC = (RecyclerView) findViewById(R.id.rc_view);
        mRC.setLayoutManager(new LinearLayoutManager(this));
        serviceid = getIntent().getIntExtra("id", 1);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        mPhoneNumTV = (TextView) findViewById(R.id.tel_tv);
        mPhoneNumTV.setOnClickListener(this);
        findViewById(R.id.cs_tv).setOnClickListener(this);
        final ConstraintLayout titleView = (ConstraintLayout) findViewById(R.id.title_view);
        // The title bar starts fully transparent and is changed only by the scroll listener below.
        titleView.setAlpha(0f);
        mTitleHeight = ScreenUtil.dip2px(this, 46);
        mRC.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int fsp = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // top is how far the first visible child has scrolled above the list's top edge,
                // given as a positive number.
                int top = 0 - recyclerView.getChildAt(0).getTop();
                if (fsp == 0 && top > 100) {
                    // An int difference divided by a float gives a fractional alpha. With
                    // mTitleHeight 92 and top 146, the alpha is 46 / 92 = 0.5, and any top above
                    // 192 is clamped to 1.
                    float mAlpha = (top - 100) / mTitleHeight;
                    if (mAlpha > 1f) {
                        titleView.setAlpha(1f);
                    } else {
                        titleView.setAlpha(mAlpha);
                    }
                } else if (fsp > 0) {
                    titleView.setAlpha(1f);
                } else {
                    titleView.setAlpha(0f);
                }
                // Runs last and overrides the branches above: whenever item 0 is fully visible,
                // the bar is hidden again.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                    titleView.setAlpha(0f);
                }
            }
        });
        mPresenter = new ServiceDetailPresenter();
        mPresenter.attach(this);
        mPresenter.getData(serviceid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_iv:
                // Does nothing until showData has set the share URL. This button passes type 28
                // plus a serviceId parameter, while the adapter's shareClick passes 0 and no
                // parameters.
                if (mShareUrl != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("serviceId", serviceid + "");
                    new InviteFriendDialog(this, mShareUrl, mShareTitle, mShareContent, mShareImg, "", 28,params).show();
                }
                break;
            case R.id.cs_tv: //聊天
                // Chat needs a login plus a user id and a chat user name from the loaded data. If
                // any of the three is missing, the login screen opens instead, even for a
                // logged-in user whose data has not loaded.
                if (AppContext.getInstance().isHasLogined() && mUserId != 0 && mLeanCloudUserName != null) {
                    ChatActivity.startActivity(ProjectDetailActivity.this, mUserId, mLeanCloudUserName, mShopName);
                } else {
                    MrrckLoginActivity.startActivity(ProjectDetailActivity.this);
                }
                break;
            case R.id.tel_tv:
                doPhoneCall();
                break;

        }
    }

    private void doPhoneCall() {
        // With CALL_PHONE granted, the call goes straight to Util.doPhoneCall. Otherwise the base
        // class's requestPermissions asks for it, and the call happens only in onGranted; denial
        // does nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Util.doPhoneCall(this, mPhoneNum);
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new IPermissionListener() {
                @Override
                public void onGranted() {
                    Util.doPhoneCall(ProjectDetailActivity.this, mPhoneNum);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {

                }
            });
        }
    }

    @Override
    public void showData(ServiceDetailModel serviceDetailModel) {
        // A null model means the request failed, and a model without data shows the server
        // message. Only a model with data replaces the adapter and fills the fields that onClick,
        // shareClick and doPhoneCall read.
        if (serviceDetailModel == null) {
            ToastUtil.showShortToast(getString(R.string.net_exception));
        } else {
            if (serviceDetailModel.getData() == null) {
                ToastUtil.showShortToast(serviceDetailModel.getMessage());
            } else {
                mRC.setAdapter(new ProjectDetailAdapter(this, serviceDetailModel, this));
                mTitleTV.setText(serviceDetailModel.getData().getShopName());
                mPhoneNum = serviceDetailModel.getData().getContactPhone();
                mPhoneNumTV.setText(getString(R.string.contact_phone, serviceDetailModel.getData().getContactPhone()));
                mShopName = serviceDetailModel.getData().getShopName();
                mLeanCloudUserName = serviceDetailModel.getData().getLeanCloudUserName();
                mUserId = serviceDetailModel.getData().getUserId();
                mShareContent = serviceDetailModel.getData().getShareContent();
                mShareImg = serviceDetailModel.getData().getShareImg();
                mShareTitle = serviceDetailModel.getData().getShareTitle();
                mShareUrl = serviceDetailModel.getData().getShareUrl();

            }
        }
    }

    @Override
    public void onError() {
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    /**
     * Callbacks from ProjectDetailAdapter's own header buttons; they mirror back_iv and the share
     * button, but sharing from here omits the serviceId parameter.
     */
    @Override
    public void backClick() {
        finish();
    }

    @Override
    public void shareClick() {
        if (mShareUrl != null) {
            new InviteFriendDialog(this, mShareUrl, mShareTitle, mShareContent, mShareImg, "", 0).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with Events.register in onCreate, so comment events stop reaching this activity
        // once it is destroyed.
        Events.unregister(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
