package com.avoscloud.leanchatlib.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 聊天库的图片显示选项
 */
public class PhotoUtils {

    /**
     * 头像: 缓存在内存和磁盘
     */
    public static DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
