/* Stand-in for Umeng Social's (4.x) BaseShareContent: a platform's share text, title, link and image. */
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {

    public String shareContent;
    public String title;
    public String targetUrl;
    public UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
