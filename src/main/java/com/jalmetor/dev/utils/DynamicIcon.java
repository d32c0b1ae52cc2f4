/*
 * Resolves an icon name sent by the server to a drawable id in this app's package, by resource
 * name lookup.
 */
package com.jalmetor.dev.utils;

import android.content.Context;

/**
 * 服务器按名字指定的图标 (卡片、功能入口、侧边栏): 名字就是 drawable 资源名
 */
public class DynamicIcon {

    /**
     * @return 同名 drawable 的资源 id, 没有这个图标时为 0 (不显示图标)
     */
    public static int getIcon(Context context, String name) {
        // Null or empty names return 0 early; getIdentifier also gives 0 for unknown names.
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
