/* Stand-in for Umeng Social's (4.x) UMSocialService (share service not rebuilt): keeps the content set on it; every share
 * answers that the platform's app is not installed on this device. */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    /** The status a share gets when the platform's app is missing (anything but 200 is a failed share). */
    public static final int ST_CODE_NOT_INSTALLED = 40000;

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    public String shareContent;
    public String appWebSite;
    public final List<UMediaObject> shareMedia = new ArrayList<UMediaObject>();

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia.add(media);
    }

    public void setAppWebSite(String url) {
        appWebSite = url;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        // Both callbacks run before this returns and nothing is sent here, while the SDK's
        // postShare sends the content to the platform and calls onComplete once the platform
        // answers.
        listener.onStart();
        listener.onComplete(platform, ST_CODE_NOT_INSTALLED, entity);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        postShare(context, platform, listener);
    }
}
