/*
 * Bottom share sheet offering Sina Weibo, WeChat and WeChat Moments through the Umeng social SDK.
 * onCreate registers the platforms and loads the share content into the UMSocialService before
 * wiring the three buttons, so each tap shares whatever initSocialSDK prepared from the
 * constructor arguments. The from value picks the content: 2 shares a web link with title, text
 * and image, 1 shares a local image file, and any other value leaves the WeChat contents empty.
 */
package com.jalmetor.dev.views;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享弹窗
 */
public class ShareDialog extends UpPopBottomDialog implements View.OnClickListener {

	private TextView sina;
	private TextView wechat;
	private TextView wechat_comment;

	private Activity mContext;
	/**
	 * Obtained by the descriptor "com.umeng.share"; all platform handlers and content for this
	 * dialog are set on this one service.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private String filePath;
	private String shareContent;
	private String shareImage;
	/**
	 * Only the values 1 and 2 select content in initSocialSDK.
	 */
	private int from;
	private String shareTitle;

	public ShareDialog(Activity context, String filePath, int from) {
		super(context);
		this.mContext = context;
		this.filePath = filePath;
		this.from = from;
	}

	/**
	 * Needed when from is 2; the shorter constructor leaves the title, text and image null.
	 */
	public ShareDialog(Activity context, String filePath, String shareTitle,
			String shareContent, String shareImage, int from) {
		super(context);
		this.mContext = context;
		this.filePath = filePath;
		this.from = from;
		this.shareContent = shareContent;
		this.shareImage = shareImage;
		this.shareTitle = shareTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_share);

		// Runs before the buttons are wired, so the service is configured before any share can be
		// triggered.
		initSocialSDK();

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		initview();
	}

	private void initview() {
		sina = (TextView) findViewById(R.id.sina);
		wechat = (TextView) findViewById(R.id.wechat);
		wechat_comment = (TextView) findViewById(R.id.wechat_comment);

		sina.setOnClickListener(this);
		wechat.setOnClickListener(this);
		wechat_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Every button passes false, so only the postShare branch of doShare is reached from this
		// UI.
		if (view.getId() == R.id.sina) {
			doShare(SHARE_MEDIA.SINA, false);
		} else if (view.getId() == R.id.wechat) {
			doShare(SHARE_MEDIA.WEIXIN, false);
		} else if (view.getId() == R.id.wechat_comment) {
			doShare(SHARE_MEDIA.WEIXIN_CIRCLE, false);
		}
	}

	// 分享操作
	private void doShare(SHARE_MEDIA platform, boolean isDirectShare) {
		if (isDirectShare) {
			mController.directShare(mContext, platform, mShareListener);
		} else {
			mController.postShare(mContext, platform, mShareListener);
		}
	}

	// 分享操作结果
	SnsPostListener mShareListener = new SnsPostListener() {

		@Override
		public void onStart() {
		}

		// 完成分享
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			// Only status 200 counts as success; any other code shows the failure toast.
			if (stCode == 200) {
				ToastUtil.showShortToast("分享成功！");
			} else {
				ToastUtil.showShortToast("分享失败！");
			}
		}

	};

	/**
	 * 初始化SDK分享
	 */
	private void initSocialSDK() {
		String appId = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		UMImage localImage;

		WeiXinShareContent weixinContent;
		CircleShareContent circleMedia;
		// Built for every from value, although only the from == 2 branch uses localImage.
		localImage = new UMImage(mContext, shareImage);

		weixinContent = new WeiXinShareContent();

		circleMedia = new CircleShareContent();

		if (2 == from) {
			weixinContent.setShareContent(shareContent);
			weixinContent.setTitle(shareTitle);
			// In this mode filePath holds the link target rather than a file.
			weixinContent.setTargetUrl(filePath);
			weixinContent.setShareImage(localImage);
			circleMedia.setShareContent(shareContent);
			circleMedia.setTitle(shareTitle);
			circleMedia.setShareImage(localImage);
			circleMedia.setTargetUrl(filePath);
			mController.setShareContent(shareContent);
			mController.setShareMedia(localImage);
			// 设置点击分享内容的跳转链接
			mController.setAppWebSite(filePath);
		} else if (1 == from) {
			// Here filePath must be a readable image file, which is decoded into a bitmap in
			// memory.
			UMImage umImage = new UMImage(mContext,
					BitmapFactory.decodeFile(filePath));
			weixinContent.setTitle(shareTitle);
			weixinContent.setShareImage(umImage);
			circleMedia.setTitle(shareTitle);
			circleMedia.setShareImage(umImage);
			mController.setShareMedia(umImage);
		}

		// Set after the branch, so both platform-specific contents are applied in every mode,
		// including empty ones.
		mController.setShareMedia(weixinContent);
		mController.setShareMedia(circleMedia);
	}

	/**
	 * 获取分享配置
	 *
	 * @return
	 */
	public SocializeConfig getSocializeConfig() {
		SocializeConfig mSocializeConfig = mController.getConfig();
		return mSocializeConfig;
	}
}
