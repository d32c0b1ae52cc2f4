/* Stand-in for LeanChat lib's MessageHelper (library not served): the members' nicknames from the LeanCloud user store. */
package com.avoscloud.leanchatlib.controller;

import android.text.TextUtils;

import com.avos.avoscloud.AVUser;

import java.util.ArrayList;
import java.util.List;

public class MessageHelper {

    /** The nicknames of the users with these ids that the store knows, comma-joined. */
    public static String nicknameByUserIds(List<String> userIds) {
        List<String> names = new ArrayList<>();
        try {
            for (AVUser user : AVUser.getQuery().whereContainedIn("objectId", userIds).find()) {
                names.add(user.toJSONObject().optString("nickname"));
            }
        } catch (Exception e) {
            return "";
        }
        return TextUtils.join(",", names);
    }
}
