/*
 * Shows a six-page swipeable guide under a fixed bar of back, share, phone and customer-service
 * controls. onCreate attaches a PagerAdapter that builds one PageFragment per position, and the
 * activity listens for page changes to toggle the up arrow and the phone/customer-service bar.
 * Each PageFragment reads its position from its arguments, then picks its layout, background and
 * images and wires only the buttons that layout carries. Phone calls from the top bar or the last
 * page go through a CALL_PHONE check that dials at once when granted and otherwise asks first.
 */
package com.jalmetor.dev.ui.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.base.RedBaseFragment;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.services.UrlInterceptor;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.ui.recruit.RecruitMainActivity;
import com.jalmetor.dev.utils.BitmapUtil;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.InviteFriendDialog;
import com.permission.IPermissionListener;

import java.util.List;

public class XhnlpActivity extends RedBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Static launcher that passes no extras, so nothing in the Intent selects a starting page.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, XhnlpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both views are looked up once in onCreate and only changed by onPageSelected, so the layout
     * must contain them or page changes fail.
     */
    private ImageView mUpArrowIV;
    private LinearLayout mPhoneCsLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_xhnlp);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.phone_tv).setOnClickListener(this);
        findViewById(R.id.cs_tv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        mUpArrowIV = (ImageView) findViewById(R.id.up_arrow_iv);
        mPhoneCsLL = (LinearLayout) findViewById(R.id.phone_cs_ll);
        // Registered after both fields are assigned, because onPageSelected dereferences them.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_iv:
                // The link, two localized strings, image link, empty argument and number are all
                // passed to InviteFriendDialog unchanged, and their meaning is defined there.
                InviteFriendDialog dialog = new InviteFriendDialog(this
                        , "https://h5.app.example/view/xhn/main.html"
                        , getString(R.string.xhnlp_share_title)
                        , getString(R.string.xhnlp_share_subtitle)
                        , "https://img.app.example/b935f5bd-2d98-4009-883d-cd1f66870a65"
                        , ""
                        , 26);
                dialog.show();
                break;
            case R.id.back_tv:
                finish();
                break;

            case R.id.phone_tv:
                // Dialing needs CALL_PHONE, so the permission is checked before any call is
                // placed.
                checkPermisson();
                break;

            case R.id.cs_tv:
                UrlInterceptor.toCustomer(this, 2);
                break;
        }
    }

    /**
     * Dials at once when CALL_PHONE is already granted. Otherwise it asks through the base
     * activity's listener-based requestPermissions and dials in onGranted. A denial does nothing,
     * so the button stays inert until it is pressed again.
     */
    private void checkPermisson() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Util.doPhoneCall(this);
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new IPermissionListener() {
                @Override
                public void onGranted() {
                    Util.doPhoneCall(XhnlpActivity.this);
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * For example, position 0 shows only the arrow, position 3 shows both views and position 5
     * shows neither. The bounds 0 and 5 follow from PagerAdapter.SIZE being 6, so changing the
     * page count means changing these numbers.
     */
    @Override
    public void onPageSelected(int position) {
        // The last page hides the arrow and the phone/customer-service bar; the first page hides only the bar
        if (position < 5) {
            mUpArrowIV.setVisibility(View.VISIBLE);
            if (position > 0) {
                mPhoneCsLL.setVisibility(View.VISIBLE);
            } else {
                mPhoneCsLL.setVisibility(View.GONE);
            }
        } else {
            mUpArrowIV.setVisibility(View.GONE);
            mPhoneCsLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * As a FragmentStatePagerAdapter it destroys pages that leave the retained range and keeps
     * only their saved state, and that destruction is when PageFragment.onDestroy releases its
     * backgrounds.
     */
    public static class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Must stay in step with the thresholds in onPageSelected and the index branches in
         * PageFragment.
         */
        private static final int SIZE = 6;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PageFragment.getInstance(position);
        }

        @Override
        public int getCount() {
            return SIZE;
        }
    }

    /**
     * One guide page, whose position decides its layout, background, images and which clicks get
     * wired.
     */
    public static class PageFragment extends RedBaseFragment implements View.OnClickListener {

        private ImageView mIV1;
        private ImageView mIV2;

        /**
         * The position goes into the arguments bundle rather than a constructor, so it survives
         * the fragment being recreated from saved state.
         */
        public static PageFragment getInstance(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            PageFragment fragment = new PageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Set in onCreate, so it is ready before onCreateView and onViewCreated branch on it.
         */
        private int mIndex;
        private View mRootView;
        /**
         * The inflated root, kept so that onDestroy can strip its children.
         */
        private View mView;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mIndex = getArguments().getInt("index");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mIndex == 0) {
                mView = inflater.inflate(R.layout.view_xhnlp_page_one, container, false);
            } else if (mIndex == 1) {
                mView = inflater.inflate(R.layout.view_xhnlp_page_one1, container, false);
            } else if (mIndex == 2) {
                mView = inflater.inflate(R.layout.view_xhnlp_page_two, container, false);
            } else if (mIndex == 3) {
                mView = inflater.inflate(R.layout.view_xhnlp_page_three, container, false);
            } else if (mIndex == 4) {
                mView = inflater.inflate(R.layout.view_xhnlp_page_four, container, false);
            } else {
                // Position 5, and any value above 4, falls through to the last layout.
                mView = inflater.inflate(R.layout.view_xhnlp_page_five, container, false);
            }
            return mView;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Pages 2 to 4 share four controls that each of their layouts must contain. The
            // service button gets its own listener carrying the page index, while the other three
            // go to onClick.
            if (mIndex == 2 || mIndex == 3 || mIndex == 4) {
                view.findViewById(R.id.tv_view_jianli).setOnClickListener(this);
                view.findViewById(R.id.tv_view_cop).setOnClickListener(this);
                view.findViewById(R.id.tv_view_zhaopin).setOnClickListener(this);

                view.findViewById(R.id.tv_view_service).setOnClickListener(new ServiceClick(mIndex));
            } else if (mIndex == 5) {
                view.findViewById(R.id.tv_view_phone).setOnClickListener(this);
            }
            mRootView = view.findViewById(R.id.root_view);

            if (mIndex == 0) {
                // The first two pages use a full-screen bitmap decoded through BitmapUtil and
                // wrapped in a drawable, which onDestroy clears.
                mRootView.setBackground(new BitmapDrawable(getResources(), BitmapUtil.readBitMap(getContext(), R.drawable.xhnlp_bg_one)));
            } else if(mIndex==1){
                mRootView.setBackground(new BitmapDrawable(getResources(), BitmapUtil.readBitMap(getContext(), R.drawable.xhnlp_service_mode)));
            } else {
                // Pages 2 to 5 share one background resource plus two images from
                // ImageLoaderUtils, so their layouts must provide iv_1 and iv_2.
                mIV1 = (ImageView) view.findViewById(R.id.iv_1);
                mIV2 = (ImageView) view.findViewById(R.id.iv_2);

                mRootView.setBackgroundResource(R.drawable.xhlnp_bg);
                if (mIndex == 2) {
                    ImageLoaderUtils.displayResource(this, mIV1, R.drawable.xhnlp_bg_2);
                    ImageLoaderUtils.displayResource(this, mIV2, R.drawable.xhnlp_bg_3);
                } else if (mIndex == 3) {
                    ImageLoaderUtils.displayResource(this, mIV1, R.drawable.xhnlp_bg_5);
                    ImageLoaderUtils.displayResource(this, mIV2, R.drawable.xhnlp_bg_5_1);
                } else if (mIndex == 4) {
                    ImageLoaderUtils.displayResource(this, mIV1, R.drawable.xhnlp_bg_6);
                    ImageLoaderUtils.displayResource(this, mIV2, R.drawable.xhnlp_bg_6_1);
                } else if (mIndex == 5) {
                    ImageLoaderUtils.displayResource(this, mIV1, R.drawable.xhnlp_bg_7);
                    ImageLoaderUtils.displayResource(this, mIV2, R.drawable.xhnlp_bg_7_1);
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // When the adapter destroys this page, clearing the background drops the reference to
            // any decoded bitmap drawable, and removing the children detaches the inflated tree.
            mRootView.setBackground(null);
            if (mView instanceof ViewGroup) {
                ((ViewGroup) mView).removeAllViews();
            }
        }

        /**
         * tv_view_service has no case here because ServiceClick handles it.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_view_phone:
                    checkPermisson();
                    break;

                case R.id.tv_view_jianli:
                    // Login gate: a logged-in user goes to the recruiting screen with fixed
                    // arguments, and anyone else is sent to the login screen instead.
                    if (AppContext.getInstance().isHasLogined()) {
                        RecruitMainActivity.startActivity(getContext(), 1, true);
                    } else {
                        MrrckLoginActivity.startActivity(getContext());
                    }
                    break;

                case R.id.tv_view_cop:
                    MKWebViewActivity.startActivity(getContext(), "http://h5.app.example/view/xhn/projects.html");
                    break;

                case R.id.tv_view_zhaopin:
                    PublishZhaopActivity.startActivity(getContext());
                    break;
            }
        }

        /**
         * Same flow as the activity's checkPermisson, but it uses the fragment's context and the
         * base fragment's requestPermissions, so the result comes back to this fragment's
         * listener.
         */
        private void checkPermisson() {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Util.doPhoneCall(getContext());
            } else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new IPermissionListener() {
                    @Override
                    public void onGranted() {
                        Util.doPhoneCall(getContext());
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                    }
                });
            }
        }

        /**
         * A non-static inner class, so getContext() resolves to the enclosing fragment, and the
         * index is fixed when the listener is created.
         */
        private class ServiceClick implements View.OnClickListener {

            private int index;

            public ServiceClick(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                // The page index becomes the id query value, so page 3 gives id=3. Only pages 2 to
                // 4 create this listener, so only ids 2 to 4 occur.
                MKWebViewActivity.startActivity(getContext(), String.format("http://h5.app.example/view/v2/process/index.html?id=%d", index));
            }
        }
    }
}
