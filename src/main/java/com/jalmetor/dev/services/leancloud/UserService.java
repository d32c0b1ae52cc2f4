/*
 * Shows a chat user's avatar by always setting the default head drawable on the ImageView,
 * whatever the user.
 */
package com.jalmetor.dev.services.leancloud;

import android.widget.ImageView;

import com.avos.avoscloud.AVUser;
import com.jalmetor.dev.R;

/**
 * 聊天用户的显示
 */
public class UserService {

    /** 显示用户头像, LeanCloud用户没有头像时显示默认头像 */
    public static void displayMKAvatar(AVUser user, ImageView avatarView) {
        avatarView.setImageResource(R.drawable.icon_default_head);
    }
}
