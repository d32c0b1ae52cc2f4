/*
 * Shows a user's business card in a dialog by loading a web page, then swapping it for a bitmap
 * snapshot once loading settles. That snapshot is saved as page.jpg under the app root. The share
 * buttons hand the file's path to in-app friend or group pickers, or pass a freshly captured
 * bitmap to an external share platform. The WebView field is shared between the delayed snapshot
 * task and onDestroy, which nulls it so a late task does nothing.
 */
package com.jalmetor.dev.ui.newmine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.chat.ChooseGroupActivity;
import com.jalmetor.dev.ui.im.AddressListSearchActivity;
import com.jalmetor.dev.utils.FileHelper;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @ClassName: CardShareFragment
 * @Description: 个人名片分享弹窗
 */
public class CardShareFragment extends DialogFragment implements View.OnClickListener {
    private WebView mWebView;
    private ImageView mImageView;
    /**
     * Id of the user whose card is shown. It comes from the "otherId" argument, else the logged-in
     * user's id, and stays 0 if neither exists.
     */
    private int otherId;
    /**
     * Share panel, kept hidden until the snapshot replaces the web page.
     */
    private PercentRelativeLayout mPRL;
    private FrameLayout mLoadingLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout draws its own frame over a theme with no action bar.
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_card_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog opened without arguments shows the current user's own card.
        if (getArguments() == null) {
            if (AppContext.getInstance().getUserInfo() != null) otherId = AppContext.getInstance().getUserInfo().getId();
        } else otherId = getArguments().getInt("otherId");
        mWebView = (WebView) view.findViewById(R.id.webview);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.jalmetor_friend_tv).setOnClickListener(this);
        view.findViewById(R.id.jalmetor_group_tv).setOnClickListener(this);
        view.findViewById(R.id.weichat_group_tv).setOnClickListener(this);
        view.findViewById(R.id.weichat_friend_tv).setOnClickListener(this);
        view.findViewById(R.id.qq_tv).setOnClickListener(this);
        mImageView = (ImageView) view.findViewById(R.id.image_iv);
        mPRL = (PercentRelativeLayout) view.findViewById(R.id.share_rl);
        mLoadingLayout = (FrameLayout) view.findViewById(R.id.loading_layout);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Without logged-in user info nothing is loaded, so the snapshot and view swap below never
        // run.
        if (AppContext.getInstance().getUserInfo() != null) {
            // companyId is an empty string when the user has no company entity; otherwise the id
            // is turned into text by appending "".
            mWebView.loadUrl(String.format("http://h5.test.example:8888/view/v2/cards/callingCards.html?userId=%d&companyId=%s", otherId, AppContext.getInstance().getUserInfo().getCompanyEntity() == null ? "" : AppContext.getInstance().getUserInfo().getCompanyEntity().getId() + ""));
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(final WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Waits 1000 ms after onPageFinished before capturing, so content drawn after
                    // the load event can appear in the snapshot.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // onDestroy sets mWebView to null, so a task firing after teardown
                            // returns here instead of touching released views.
                            if (mWebView == null) return;
                            // The live page is hidden and its static image shown, the share panel
                            // is revealed and the loading layout removed.
                            view.setVisibility(View.INVISIBLE);
                            mImageView.setVisibility(View.VISIBLE);
                            mImageView.setImageBitmap(webViewToImage());
                            mPRL.setVisibility(View.VISIBLE);
                            mLoadingLayout.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Captures the full content picture rather than just the visible area. For example, a
     * 1080x3000 picture becomes an ARGB_8888 bitmap of 1080*3000*4 bytes, about 13 MB. It is
     * written as JPEG at quality 90 to page.jpg, and the bitmap is returned even if the write
     * fails.
     */
    private android.graphics.Bitmap webViewToImage() {
        final Picture picture = mWebView.capturePicture();
        final Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(b);
        picture.draw(c);
        File file = new File(FileHelper.getAppRootPath() + "/page.jpg");
        // Removes any earlier snapshot so page.jpg only reflects this capture.
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(file.getAbsoluteFile());
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismissAllowingStateLoss();
                break;
            case R.id.jalmetor_friend_tv:
                // In-app recipients get the path of page.jpg, not a bitmap. That path only holds a
                // card after a snapshot has been written. Users who are not logged in with
                // complete info get the login prompt instead.
                if (AppContext.getInstance().isLoginedAndInfoPerfect())
                    getContext().startActivity(new Intent(getContext(), AddressListSearchActivity.class).putExtra("useType", 4).putExtra("IMAGE", FileHelper.getAppRootPath() + "/page.jpg"));
                else ShowLoginDialogUtil.showTipToLoginDialog(getContext());
                break;
            case R.id.jalmetor_group_tv:
                if (AppContext.getInstance().isLoginedAndInfoPerfect())
                    getContext().startActivity(new Intent(getContext(), ChooseGroupActivity.class).putExtra("useType", 4).putExtra("IMAGE", FileHelper.getAppRootPath() + "/page.jpg"));
                else ShowLoginDialogUtil.showTipToLoginDialog(getContext());
                break;
            // External platforms go through share(), which takes a new snapshot each time.
            case R.id.weichat_group_tv:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.weichat_friend_tv:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_tv:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * Re-captures the page, which rewrites page.jpg, and passes that bitmap to ShareAction. The
     * result is reported through umShareListener.
     */
    private void share(SHARE_MEDIA platform) {
        new ShareAction(getActivity()).setPlatform(platform).setCallback(umShareListener).withMedia(new UMImage(getContext(), webViewToImage())).share();
    }

    @Override
    public void onDestroy() {
        // Teardown order: detach from the parent, clear the clients, load a blank page, stop,
        // destroy, then null the field for the delayed snapshot guard.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                mWebView.setWebChromeClient(null);
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.setWebViewClient(null);
            mWebView.loadDataWithBaseURL("about:blank", "<html></html>", "text/html", "UTF-8", null);
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Maps each share outcome to a short toast. Nothing is shown when sharing starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShortToast(getContext().getString(R.string.shared_ok));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showShortToast(getContext().getString(R.string.shared_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShortToast(getContext().getString(R.string.shared_cancel));
        }
    };
}
