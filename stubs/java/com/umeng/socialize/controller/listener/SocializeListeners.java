/* Stand-in for Umeng Social's (4.x) SocializeListeners: the share result listener. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** stCode 200 is a completed share. */
        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
