package com.jalmetor.dev.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jalmetor.dev.dao.MKDataBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口: 全局登录状态, 当前位置, 前台Activity, 本地数据库
 */
public class MyApplication extends Application {

    /**
     * 1 已登录, 2 游客
     */
    public static int hasLogin = 2;

    public static double laitude;

    public static double longitude;

    private static MyApplication instance;

    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppData.getInstance().loadInstance(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * 打开本地数据库 (启动时下载替换数据库文件之后调用)
     */
    public static void openDataBase() {
        MKDataBase.getInstance().open(getContext());
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * 以用户ID为别名, 所在城市为标签注册推送
     */
    public void setJPushTag() {
        String userId = String.valueOf(AppData.getInstance().getLoginUser().getUserId());
        Set<String> tags = new HashSet<String>();
        String cityCode = AppData.getInstance().getLoginUser().getCityCode();
        if (cityCode != null && cityCode.length() > 0) {
            tags.add(cityCode);
        }
        JPushInterface.setAliasAndTags(this, userId, tags, null);
    }
}
