/* Stand-in for Umeng Social's (6.x) UMShareAPI (third-party sign-in not rebuilt): no QQ or WeChat app is installed on
 * this device, so isInstall answers false and, as the SDK's platform handlers do, tells the user which app is missing;
 * a sign-in started anyway fails with the same answer. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public static String notInstalledMessage(SHARE_MEDIA platform) {
        return "未安装" + (platform == SHARE_MEDIA.QQ ? "QQ" : platform == SHARE_MEDIA.SINA ? "微博" : "微信") + "客户端";
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        Toast.makeText(activity, notInstalledMessage(platform), Toast.LENGTH_SHORT).show();
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 0, new Throwable(notInstalledMessage(platform)));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 2, new Throwable(notInstalledMessage(platform)));
    }

    /**
     * Does nothing with the result here, while the SDK's onActivityResult hands it to the platform
     * handler that started the sign-in or share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
