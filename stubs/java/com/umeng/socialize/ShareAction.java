/* Stand-in for Umeng Social's (6.x) ShareAction (sharing not rebuilt): no QQ or WeChat app is installed on this
 * device, so a share starts and then fails with the SDK's "not installed" error, on the main thread. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The image is dropped here; Umeng's ShareAction attaches it to the shared content.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void share() {
        if (listener == null) return;
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                l.onError(p, new Throwable(UMShareAPI.notInstalledMessage(p)));
            }
        });
    }
}
