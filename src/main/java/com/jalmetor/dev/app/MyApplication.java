/*
 * Application singleton holding process-wide state: login flag, last known coordinates and city,
 * the foreground activity, and a lazily built Volley request queue. onCreate stores the instance
 * and sets up image loading and saved app data first, then logs back into the NIM chat service if
 * a login was saved. The static helpers all rely on onCreate having set instance.
 */
package com.jalmetor.dev.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.ui.loginmvp.UserModel;
import com.jalmetor.dev.utils.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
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

    /**
     * Stays 0 until a location fix is written; the string getters below treat 0 as unknown.
     */
    public static double laitude;

    public static double longitude;

    /**
     * 当前城市和省份 (定位时写入)
     */
    public static String cityCode = "";
    public static String cityName = "";
    public static String provinceCode = "";
    public static String provinceName = "";

    /**
     * Built on the first addToRequestQueue call and reused afterwards.
     */
    private RequestQueue requestQueue;

    private static MyApplication instance;

    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getContext, setJPushTag and the other static helpers read it.
        instance = this;
        // Must run before any view asks the image loader to display an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppData.getInstance().loadInstance(this);
        // 另一版保存的登录在重启后仍有效: 重新登录云信并取客服列表
        if (AppContext.getInstance().isHasLogined()) {
            UserModel.UserInfo user = AppContext.getInstance().getUserInfo();
            doYunXinLogin(user.getLeanCloudUserName(), user.getLeanCloudId());
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has run.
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
    public static void setJPushTag() {
        UserData user = AppData.getInstance().getLoginUser();
        // The alias comes from AppContext's user, while the city tag comes from AppData's login
        // user. Both must be non-null, or this throws.
        String userId = String.valueOf(AppContext.getInstance().getUserInfo().getUserId());
        Set<String> tags = new HashSet<String>();
        String cityCode = user.getCityCode();
        // A null or empty city code gives an empty tag set rather than an empty tag.
        if (cityCode != null && cityCode.length() > 0) {
            tags.add(cityCode);
        }
        // The null callback means the registration result is never observed.
        JPushInterface.setAliasAndTags(instance, userId, tags, null);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // Uses the application context so the queue does not keep an activity alive.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    /**
     * 服务器返回的会话和本地登录的会话不同: 账号已在别处登录, 清除本地用户
     */
    public void checkDoubleLoginStatus(String jsessionId) {
        // Clears only when both ids are non-empty and differ. Example: local "A" and server "B"
        // clears the user and shows a toast; equal ids, or an empty or null id on either side, do
        // nothing.
        String local = AppContext.getInstance().getJsessionId();
        if (jsessionId != null && jsessionId.length() > 0 && local != null && local.length() > 0
                && !local.equals(jsessionId)) {
            AppContext.getInstance().setLocalUserEmpty();
            ToastUtil.showLongToast(getString(R.string.logout_tip));
        }
    }

    public void doYunXinLogin(String account, String token) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        // Requested right after the login call is issued, not from its result.
        com.jalmetor.dev.services.MKIMGroupManager.getInst().getCustomers();
    }

    public static void mobclickAgent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void mobclickAgentOnResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void mobclickAgentOnPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 经纬度, 尚未定位时为空
     */
    public static String getLongitudeStr() {
        // Example: 0 gives "" and 121.5 gives "121.5". A real coordinate of exactly 0 also reads
        // as unknown.
        return longitude == 0 ? "" : String.valueOf(longitude);
    }

    public static String getLaitudeStr() {
        return laitude == 0 ? "" : String.valueOf(laitude);
    }
}
