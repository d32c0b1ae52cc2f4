/* Stand-in for Umeng Social's (4.x) UMImage: a shared image, from a path or URL or from a bitmap. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {

    public final String url;
    public final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }
}
