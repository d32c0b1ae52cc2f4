/*
 * Builds the photoelectric home page from server data. onCreate binds the header, the banner, four
 * category tiles, an analysis image and three hot-point slots, then asks PhotoEPresenter for the
 * page content and the share content. The presenter answers through the PhotoEView callbacks
 * showData, loadShareData and onError. showData sorts the items by type in showUI and fills the
 * slots, attaching one of three listener classes that open MKWebViewActivity. Share fields cached
 * by loadShareData are read later by the share button. The presenter is attached in onCreate and
 * detached in onDestroy.
 */
package com.jalmetor.dev.photoelectricCop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.photoelectricCop.mvp.HezuoShareModel;
import com.jalmetor.dev.photoelectricCop.mvp.PhotoEModel;
import com.jalmetor.dev.photoelectricCop.mvp.PhotoEPresenter;
import com.jalmetor.dev.photoelectricCop.mvp.PhotoEView;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.InviteFriendDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 光电首页
 */

public class PhotoEHomeActivity extends RedBaseActivity implements View.OnClickListener, PhotoEView {

    private PhotoEPresenter mPresenter;
    private ImageView mTopIV;
    private ImageView mIV1, mIV2, mIV3, mIV4;
    private ImageView mAnalysisIV;
    private ImageView mHotIV1, mHotIV2, mHotIV3;
    private TextView mHotTV1, mHotTV2, mHotTV3;
    private RelativeLayout mHot1, mHot2, mHot3;
    private ImageView mShareIV;

    /**
     * The share fields start null and are filled by loadShareData; onClick treats a null mShareUrl
     * as a sign that share data has not arrived yet.
     */
    private String mShareImg;
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PhotoEHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoe_home);

        mTopIV = (ImageView) findViewById(R.id.top_iv);
        mIV1 = (ImageView) findViewById(R.id.iv_1);
        mIV2 = (ImageView) findViewById(R.id.iv_2);
        mIV3 = (ImageView) findViewById(R.id.iv_3);
        mIV4 = (ImageView) findViewById(R.id.iv_4);
        mAnalysisIV = (ImageView) findViewById(R.id.analysis_iv);
        mHotIV1 = (ImageView) findViewById(R.id.hot_iv1);
        mHotIV2 = (ImageView) findViewById(R.id.hot_iv2);
        mHotIV3 = (ImageView) findViewById(R.id.hot_iv3);
        mHotTV1 = (TextView) findViewById(R.id.redian_tv1);
        mHotTV2 = (TextView) findViewById(R.id.redian_tv2);
        mHotTV3 = (TextView) findViewById(R.id.redian_tv3);
        mHot1 = (RelativeLayout) findViewById(R.id.redian1);
        mHot2 = (RelativeLayout) findViewById(R.id.redian2);
        mHot3 = (RelativeLayout) findViewById(R.id.redian3);
        mShareIV = (ImageView) findViewById(R.id.share_iv);

        TextView mTitleTV = (TextView) findViewById(R.id.title_tv);
        mTitleTV.setText(R.string.cop_title);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.share_iv).setVisibility(View.VISIBLE);
        // onClick has no top_iv case, so the banner does nothing when tapped until showUI replaces
        // this listener with a LinkClick.
        mTopIV.setOnClickListener(this);
        // The first category tile keeps this listener for good, because showUI skips index 0 when
        // it assigns link listeners; tapping it always opens LightEHomeActivity.
        mIV1.setOnClickListener(this);
        mShareIV.setOnClickListener(this);
        findViewById(R.id.more_tv).setOnClickListener(this);

        mPresenter = new PhotoEPresenter();
        mPresenter.attach(this);

        getData();
    }

    /**
     * Requests both payloads at once. The share request passes false, so its result is only cached
     * and no dialog pops up when the page opens.
     */
    private void getData() {
        mPresenter.getData();
        mPresenter.getShareData(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // If share data is cached, the dialog opens at once with type 27. Otherwise the data
            // is fetched again with goShare true, and loadShareData opens the dialog with type 0
            // when the data arrives.
            case R.id.share_iv:
                if (mShareUrl != null) {
                    new InviteFriendDialog(this, mShareUrl, mShareTitle, mShareContent, mShareImg, "", 27).show();
                } else {
                    mPresenter.getShareData(true);
                }
                break;
            case R.id.iv_1:
                LightEHomeActivity.startActivity(PhotoEHomeActivity.this);
                break;
            case R.id.more_tv:
                AllHotPointActivity.startActivity(PhotoEHomeActivity.this);
                break;

        }
    }


    /**
     * Copies the share fields from the model's data; when goShare is true, the dialog opens only
     * if a title came back. A null model gives the network-error toast and leaves any earlier
     * cached values as they were.
     */
    @Override
    public void loadShareData(HezuoShareModel hezuoShareModel, boolean goShare) {
        if (hezuoShareModel != null) {
            mShareImg = hezuoShareModel.getData().getShareImg();
            mShareUrl = hezuoShareModel.getData().getShareUrl();
            mShareTitle = hezuoShareModel.getData().getTitle();
            mShareContent = hezuoShareModel.getData().getContent();
            if (goShare) {
                if (mShareTitle != null) {
                    new InviteFriendDialog(this, mShareUrl, mShareTitle, mShareContent, mShareImg, "", 0).show();
                }
            }
        } else {
            ToastUtil.showShortToast(getString(R.string.net_exception));
        }
    }

    @Override
    public void showData(PhotoEModel photoEModel) {
        if (photoEModel != null) {
            // Status 0 is treated as success; any other status shows the server's message and
            // leaves the page as laid out.
            if (photoEModel.getStatus() == 0) {
                showUI(photoEModel.getData());
            } else {
                ToastUtil.showShortToast(photoEModel.getMessage());
            }
        } else {
            ToastUtil.showShortToast(getString(R.string.net_exception));
        }
    }

    /**
     * Item types: 1 is the banner, 2 a category tile, 3 the analysis image, 4 a hot point; other
     * types are ignored. The banner and analysis image are applied as they are met, so if several
     * items share type 1 or 3, the last one wins. Tiles and hot points are collected first and
     * then fill their slots in list order.
     */
    private void showUI(List<PhotoEModel.ItemInfo> list) {
        if (list != null && list.size() > 0) {
            List<PhotoEModel.ItemInfo> mOther = new ArrayList<>();
            List<PhotoEModel.ItemInfo> mHotPoint = new ArrayList<>();
            for (PhotoEModel.ItemInfo item : list) {
                if (item.getType() == 1) {//banner
                    ImageLoaderUtils.display(PhotoEHomeActivity.this, mTopIV, item.getClientFileUrl());
                    mTopIV.setOnClickListener(new LinkClick(item.getLinkUrl()));
                } else if (item.getType() == 2) {//other
                    mOther.add(item);
                } else if (item.getType() == 3) {//analysis
                    ImageLoaderUtils.display(PhotoEHomeActivity.this, mAnalysisIV, item.getClientFileUrl());
                    mAnalysisIV.setOnClickListener(new LinkClick(item.getLinkUrl()));
                } else if (item.getType() == 4) {//hotpoint
                    mHotPoint.add(item);
                }
            }

            if (mOther.size() > 0) {//other
                ImageView[] views = {mIV1, mIV2, mIV3, mIV4};
                List<PhotoEModel.ItemInfo> sub = mOther;
                // Only four tile views exist, so extra items are dropped. With 6 type-2 items,
                // items 0 to 3 fill mIV1 to mIV4 and the last two are never shown.
                if (mOther.size() > 4) {
                    sub = mOther.subList(0, 4);
                }
                int i = 0;
                for (PhotoEModel.ItemInfo item : sub) {
                    ImageView view = views[i];
                    view.setVisibility(View.VISIBLE);
                    // Index 0 is skipped so that mIV1 keeps the LightEHomeActivity listener set in
                    // onCreate, though its image still comes from the server item.
                    if (i > 0) {
                        view.setOnClickListener(new CategoryLinkClick(item.getLinkUrl()));
                    }
                    ImageLoaderUtils.display(this, view, item.getClientFileUrl());
                    i++;
                }
            }

            if (mHotPoint.size() > 0) {//热点
                ImageView[] views = {mHotIV1, mHotIV2, mHotIV3};
                TextView[] texts = {mHotTV1, mHotTV2, mHotTV3};
                RelativeLayout[] layouts = {mHot1, mHot2, mHot3};
                List<PhotoEModel.ItemInfo> sub = mHotPoint;
                // The same cap applies to the three hot-point slots. With 2 items, only slots 1
                // and 2 are filled and made visible, and slot 3 keeps its layout state.
                if (sub.size() > 3) {
                    sub = mHotPoint.subList(0, 3);
                }
                int i = 0;
                for (PhotoEModel.ItemInfo item : sub) {
                    ImageView imageView = views[i];
                    TextView textView = texts[i];
                    RelativeLayout relativeLayout = layouts[i];
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.display(this, imageView, item.getClientFileUrl());
                    textView.setText(item.getName());
                    // The image and its surrounding row get the same link, so a tap anywhere in
                    // the row opens it.
                    imageView.setOnClickListener(new HotPointClick(item.getLinkUrl()));
                    relativeLayout.setOnClickListener(new HotPointClick(item.getLinkUrl()));
                    i++;
                }
            }
        }
    }

    @Override
    public void onError() {
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    /**
     * Opens the banner or analysis link in MKWebViewActivity with the flag true; CategoryLinkClick
     * does the same with false.
     */
    private class LinkClick implements View.OnClickListener {
        private String linkUrl;

        public LinkClick(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        @Override
        public void onClick(View v) {
            MKWebViewActivity.startActivity(PhotoEHomeActivity.this, linkUrl, true);
        }
    }

    private class HotPointClick implements View.OnClickListener {
        private String url;

        public HotPointClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // Empty or null hot-point links are ignored, while LinkClick and CategoryLinkClick
            // pass their URL on without a check. This class also starts from mContext instead of
            // the activity reference.
            if (!TextUtils.isEmpty(url)) {
                MKWebViewActivity.startActivity(mContext, url);
            }
        }
    }

    private class CategoryLinkClick implements View.OnClickListener {
        private String linkUrl;

        public CategoryLinkClick(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        @Override
        public void onClick(View v) {
            MKWebViewActivity.startActivity(PhotoEHomeActivity.this, linkUrl, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
