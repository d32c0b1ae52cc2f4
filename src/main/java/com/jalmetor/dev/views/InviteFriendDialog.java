/*
 * A ShareDialog built from a link, title, text and image.
 */
package com.jalmetor.dev.views;

import android.app.Activity;

/**
 * 邀请好友: 把一个网页链接 (标题、内容、缩略图) 分享到微信好友、朋友圈或微博
 */
public class InviteFriendDialog extends ShareDialog {

	/**
	 * @param sourceId 分享的内容 id
	 * @param type     分享的内容类别
	 */
	public InviteFriendDialog(Activity context, String shareUrl, String shareTitle, String shareContent, String shareImg,
			String sourceId, int type) {
		// Passes the link, title, text and image straight to ShareDialog, with the fixed final
		// argument 2.
		super(context, shareUrl, shareTitle, shareContent, shareImg, 2);
	}

	/** @param params 分享统计带的参数 */
	public InviteFriendDialog(Activity context, String shareUrl, String shareTitle, String shareContent, String shareImg,
			String sourceId, int type, java.util.Map<String, String> params) {
		// Delegates to the shorter constructor.
		this(context, shareUrl, shareTitle, shareContent, shareImg, sourceId, type);
	}
}
