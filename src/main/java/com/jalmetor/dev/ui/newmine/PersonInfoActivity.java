/*
 * Shows a profile screen either for the signed-in user or for the user whose id arrives in the
 * intent extra "otherId", switching between own-profile mode (edit button) and other-profile mode
 * (chat row and a share-card label). PersonInfoPresenter fetches the profile on every resume and
 * after an avatar upload event, and showData fills the header, keeps the response for the chat
 * action and re-posts it as a UserInfoEvent. A ViewPager with four tabs hosts the detail
 * fragments, two of which get otherId as an argument. initView must run before initValue, which
 * must run before onResume; onDestroy undoes the event registration and presenter attachment made
 * there.
 */
package com.jalmetor.dev.ui.newmine;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.UploadOkEvent;
import com.jalmetor.dev.eventbus.UserInfoEvent;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.activitys.activity.ImagePagerActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.loginmvp.UserModel;
import com.jalmetor.dev.ui.newmine.dataCache.CacheUtil;
import com.jalmetor.dev.ui.newmine.mvp.PersonInfoPresenter;
import com.jalmetor.dev.ui.newmine.mvp.PersonInfoView;
import com.jalmetor.dev.ui.newmine.mvp.UserInfo;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

/**
 * @Description: 个人信息界面
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, PersonInfoView {
    private TextView mShareTV;
    private PagerAdapter mPagerAdapter;
    private ImageView mAvantarIV;
    private TextView mNameTV;
    private TextView mTag1, mTag2, mTag3;
    private TextView mDistanceTV, mCityFlagTV, mFlagTV, mErgoTV;
    private PersonInfoPresenter mPresenter;
    /**
     * Thumbnail URL from the last successful load; null until the first showData success, and sent
     * as the single picture when the avatar is tapped.
     */
    private String headUrl;

    private TextView btn_info_manager;
    /**
     * Id of the profile on screen; when the intent has no "otherId" extra it equals the signed-in
     * user's id, which is what puts initValue into own-profile mode.
     */
    private int otherId;

    private InfoBbsFragment infoBbsFragment;
    private CardShareFragment cardShareFragment;
    private InfoGalleryFragment infoGalleryFragment;
    /**
     * Shared by onClick and PagerAdapter.getItem; each of them fetches the manager again and
     * starts a new transaction, so no earlier value is relied on.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * Last successful response, set only in the success branch of showData; the chat click does
     * nothing until it is set.
     */
    private UserInfo mUserInfo;
    private LinearLayout mChatLL;

    /**
     * Event callback, live between Events.register in initView and Events.unregister in onDestroy;
     * only avatar uploads trigger a reload so the header picks up the new picture, with the same
     * arguments and progress dialog as onResume.
     */
    public void onEventMainThread(UploadOkEvent event) {
        if(event.isUpdateUserAvantar()) {
            UserModel.UserInfo mUserInfo = AppContext.getInstance().getUserInfo();
            mPresenter.getData(mUserInfo.getId(), otherId, MyApplication.getLongitudeStr(), MyApplication.getLaitudeStr());
            showProgressDialog();
        }
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_person;
    }

    @Override
    public void initView() {
        // Registered before anything else so upload events are received for the whole life of the
        // screen; the matching unregister is in onDestroy.
        Events.register(this);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.person_vp);
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // The adapter uses the support fragment manager; tab titles come from
        // PagerAdapter.getPageTitle through setupWithViewPager.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mShareTV = (TextView) findViewById(R.id.share_iv);
        mShareTV.setOnClickListener(this);
        btn_info_manager = (TextView) findViewById(R.id.btn_info_manager);
        btn_info_manager.setOnClickListener(this);

        mAvantarIV = (ImageView) findViewById(R.id.avatar_iv);
        mNameTV = (TextView) findViewById(R.id.name_tv);
        mTag1 = (TextView) findViewById(R.id.big_vip_tv);
        mTag2 = (TextView) findViewById(R.id.svip_tv);
        mTag3 = (TextView) findViewById(R.id.group_tv);
        mDistanceTV = (TextView) findViewById(R.id.distance);
        mCityFlagTV = (TextView) findViewById(R.id.city_tv);
        mFlagTV = (TextView) findViewById(R.id.tag_tv);
        mErgoTV = (TextView) findViewById(R.id.ergo_tv);
        mChatLL = (LinearLayout) findViewById(R.id.chat_ll);
        mChatLL.setOnClickListener(this);

        // With four pages, a limit of 4 keeps every tab's fragment alive once created, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(4);
    }

    /**
     * Needs initView to have run, because it changes the visibility of views looked up there, and
     * must run before onResume, which calls the presenter created here.
     */
    @Override
    public void initValue() {
        mPresenter = new PersonInfoPresenter();
        mPresenter.attach(this);
		// Defaulting to the signed-in user's id makes a missing extra mean "my own profile".
		otherId = getIntent().getIntExtra("otherId", AppContext.getInstance().getUserInfo().getId());
        // Example: opening with otherId equal to the own id shows the edit button and hides chat;
        // any other id hides the edit button, shows chat and relabels the share button as a friend
        // card.
        if(otherId == AppContext.getInstance().getUserInfo().getId()) {
            btn_info_manager.setVisibility(View.VISIBLE);
            mChatLL.setVisibility(View.GONE);
        } else {
            btn_info_manager.setVisibility(View.GONE);
            mChatLL.setVisibility(View.VISIBLE);
            mShareTV.setText(R.string.share_friend_card);
        }
    }

    /**
     * Reloads on every resume, the first one included and each return from a started activity such
     * as the image viewer or chat; the progress dialog is dismissed by showData or faild.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserModel.UserInfo mUserInfo = AppContext.getInstance().getUserInfo();
        mPresenter.getData(mUserInfo.getId(), otherId, MyApplication.getLongitudeStr(), MyApplication.getLaitudeStr());
        showProgressDialog();
    }

    @Override
    public void bindListener() {
        mAvantarIV.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {
    }

    @Override
    public <T> void onFailed(int requestCode, T arg0) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.btn_info_manager:
                // Profile editing opens as a dialog fragment on top of this screen.
                InfoEditFragment fragment = new InfoEditFragment();
                fragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.share_iv:
                // A new share fragment is built on each tap and receives otherId through its
                // arguments before it is shown.
                cardShareFragment = new CardShareFragment();
                manager = getFragmentManager();
                transaction = manager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putInt("otherId", otherId);
                cardShareFragment.setArguments(bundle);
                transaction.commit();
                cardShareFragment.show(getSupportFragmentManager(), null);
                break;
            // headUrl is null if the avatar is tapped before the first successful load.
            case R.id.avatar_iv:
                startActivity(new Intent(PersonInfoActivity.this, ImagePagerActivity.class)
                        .putExtra("showOnePic", headUrl));
                break;
            case R.id.chat_ll:
                // Chat needs loaded profile data, so taps before a successful showData are
                // ignored.
                if (mUserInfo != null && mUserInfo.getData() != null) {
                    ChatActivity.startActivity(this, mUserInfo.getData());
                }
                break;
        }
    }

    /**
     * Status 0 with non-null data is the only success case; a set of listed statuses logs the user
     * out, and every other response shows the server message as a toast.
     */
    @Override
    public void showData(UserInfo userInfo) {
        dismissProgressDialog();
        if (userInfo.getStatus() == 0 && userInfo.getData() != null) {
            headUrl = userInfo.getData().getClientThumbHeadPicUrl();
            mNameTV.setText(userInfo.getData().getNickName());
            ImageLoaderUtils.displayRound(this, mAvantarIV, headUrl);
            // City, distance and position views are made visible only when their text is
            // non-empty, so empty fields keep whatever visibility the layout gives them.
            if (!TextUtils.isEmpty(userInfo.getData().getAppearPlace())) {
                mCityFlagTV.setVisibility(View.VISIBLE);
                mCityFlagTV.setText(userInfo.getData().getAppearPlace());
            }
            mErgoTV.setText(userInfo.getData().getIntroduce());
            // Both parts are required; for example a distance "1.2km" and an edit date string are
            // joined as "1.2km | " followed by the date.
            if(!TextUtils.isEmpty(userInfo.getData().getKmDistance()) && !TextUtils.isEmpty(userInfo.getData().getClientLastEditDate())) {
                mDistanceTV.setVisibility(View.VISIBLE);
                mDistanceTV.setText(userInfo.getData().getKmDistance() + " | " + userInfo.getData().getClientLastEditDate());
            }

            if (!TextUtils.isEmpty(userInfo.getData().getPositionName())) {
                mFlagTV.setVisibility(View.VISIBLE);
                mFlagTV.setText(userInfo.getData().getPositionName());
            }
            // Re-publishes the loaded profile so every Events subscriber gets the same data this
            // header shows.
            Events.post(new UserInfoEvent(userInfo.getData()));
            if (userInfo.getData().getUserVipEntityList() != null && userInfo.getData().getUserVipEntityList().size() > 0) {
                // Each entry with a non-empty name fills the tag view for its type 1, 2 or 3;
                // other types are skipped, and a later entry of the same type overwrites the
                // earlier text.
                for (UserInfo.PersonInfo.VipTagInfo vipTagInfo : userInfo.getData().getUserVipEntityList()) {
                    if (!TextUtils.isEmpty(vipTagInfo.getVipName())) {
                        if (vipTagInfo.getVipType() == 1) {
                            mTag1.setVisibility(View.VISIBLE);
                            mTag1.setText(vipTagInfo.getVipName());
                        } else if (vipTagInfo.getVipType() == 2) {
                            mTag2.setVisibility(View.VISIBLE);
                            mTag2.setText(vipTagInfo.getVipName());
                        } else if (vipTagInfo.getVipType() == 3) {
                            mTag3.setVisibility(View.VISIBLE);
                            mTag3.setText(vipTagInfo.getVipName());
                        }
                    }
                }
            }
            // Stored only after the views are filled, and only on success, so a failed reload
            // keeps the previous data for the chat action.
            mUserInfo = userInfo;
        } else  if(userInfo.getStatus() == 2010 ||
                userInfo.getStatus() == 2011 ||
                userInfo.getStatus() == 2029 ||
                userInfo.getStatus() == 2020) {
            // these status codes mean the login is no longer valid
            removeUserInfo();
        }  else {
            // Any other non-zero status, including unknown ones, only shows the server message and
            // leaves the screen as it was.
            ToastUtil.showShortToast(userInfo.getMessage());
        }
    }

    /**
     * Clears the locally stored user, tells the user with a long toast, shows the login prompt and
     * closes this screen.
     */
    private void removeUserInfo() {
        AppContext.getInstance().setLocalUserEmpty();
        ToastUtil.showLongToast(getString(R.string.logout_tip));
        ShowLoginDialogUtil.showTipToLoginDialog(this);
        finish();
    }

    @Override
    public void faild() {
        dismissProgressDialog();
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    /**
     * Four fixed tabs; getItem, getCount and getPageTitle must stay in the same order.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new InfoPersonFragment();
            } else if (position == 1) {
                fragment = new InfoCompanyFragment();
            } else if (position == 2) {
                // The created fragment is also kept in a field, which is replaced each time the
                // page is rebuilt.
                infoBbsFragment = new InfoBbsFragment();
                manager = getFragmentManager();
                transaction = manager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putInt("otherId", otherId);
                infoBbsFragment.setArguments(bundle);
                transaction.commit();
                fragment = infoBbsFragment;
            } else {
                infoGalleryFragment = new InfoGalleryFragment();
                manager = getFragmentManager();
                transaction = manager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putInt("otherId", otherId);
                infoGalleryFragment.setArguments(bundle);
                transaction.commit();
                fragment = infoGalleryFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.info_person)
                    : position == 1 ? getString(R.string.info_company)
                    : position == 2 ? getString(R.string.info_bbs)
                    : getString(R.string.info_gallery);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        mPresenter.detach();
        CacheUtil.personInfo = null;
    }
}
