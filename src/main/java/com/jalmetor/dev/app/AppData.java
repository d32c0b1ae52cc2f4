/*
 * Process-wide singleton that holds the logged-in user, device and app version details, location
 * lookup and a private preferences store. Phone login goes through doUserLogin, which parses the
 * server reply. When the login code is "0" and a user entity is present, it calls
 * openLeanCloudClient. That signs into the cloud account, opens the chat client, saves the user to
 * the local database and then calls userLogin to make it the current user. Logout runs the other
 * way: it deletes the stored user, puts a visitor in its place and closes the chat and push
 * sessions. loadInstance must run before the device and version getters return anything but null.
 */
package com.jalmetor.dev.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.model.LocationBean;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.services.leancloud.CacheService;
import com.jalmetor.dev.services.leancloud.ChatManagerAdapterImpl;
import com.jalmetor.dev.services.leancloud.PushManager;
import com.jalmetor.dev.utils.GsonParser;
import com.jalmetor.dev.utils.ToastUtil;

import org.json.JSONObject;

public class AppData {

    /**
     * Built eagerly when the class loads, so the constructor's location request uses whatever
     * MyApplication.getContext() returns at that moment.
     */
    private static final AppData single = new AppData();

    /**
     * Null until it is set; getLoginUser puts a visitor here instead of ever returning null.
     */
    private UserData loginUser; // 当前登录用户

    private String devUUID; // 移动设备ID

    private String systemVersion; //系统版本

    private String appVersion; // APP版本

    private String appDBVersion;

    private String devMode;

    private AppLocationManager locationManager = new AppLocationManager();

    public String address;

    public static AppData getInstance() {
        return single;
    }

    private AppData() {
        // 使用初始化方法
        locationManager.getLocation(MyApplication.getContext());
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void loadInstance(Context context) {
        // Fills devUUID, systemVersion, appVersion and devMode; until this runs, their getters
        // return null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        devUUID = tm.getDeviceId();
        systemVersion = Build.VERSION.SDK;
        PackageManager packageManager = context.getPackageManager();

        PackageInfo packInfo = null;
        try {
            // Flags 0 asks for only the basic package info, which is enough to read versionName.
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = packInfo.versionName;
        devMode = Build.MODEL;
    }

    /**
     * 手机号登录
     *
     * @param phone
     * @param callBack
     */
    public void doUserLogin(String phone,double laitude,double longitude, final Context context, final HttpCallback callBack) {
        // On success, arg is cast to a JSONObject and parsed into UserDataReq.
        UserDataLogic.getInstance().loginWithPhone(phone,laitude,longitude, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                GsonParser<UserData.UserDataReq> parser = new GsonParser<UserData.UserDataReq>(UserData.UserDataReq.class);
                UserData.UserDataReq req = parser.parse((JSONObject) arg);
                String loginCode = req.loginCode;
                // Only the login code "0" counts as success; any other code string is forwarded
                // unchanged as the failure message.
                if ("0".equals(loginCode)) {
                    UserData user = req.userEntity;
                    if (null == user) {
                        callBack.onFailed("出错了，请重新登录");
                    } else {
                        // The caller's callback completes only after the chat login finishes, so a
                        // successful HTTP reply alone never reports success.
                        openLeanCloudClient(context, user, callBack,user.getLeanCloudUserName());
                    }
                } else {
                    callBack.onFailed(loginCode);
                }
            }

            @Override
            public void onFailed(String arg) {
                callBack.onFailed(arg);
            }
        });
    }

    /**
     * 登录
     *
     * @param user
     */
    public void userLogin(UserData user) {
        // The cloud user is registered with the cache only when a cloud session exists; the app
        // user is set either way.
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            CacheService.registerUser(AVUser.getCurrentUser());
        }
        AppData.getInstance().setLoginUser(user);
        // hasLogin 1 marks a logged-in user; setVisitor sets 2.
        MyApplication.hasLogin = 1;
    }

    /**
     * 注销
     */
    public void userLogout(Context context) {
        // Removes the stored login first, then swaps the in-memory user for a visitor before
        // closing the remote sessions.
        UserDAO userDAO = new UserDAO(context);
        userDAO.delLoginUser();
        setVisitor();
        logoutLeanCloud();
    }

    /**
     * 游客
     */
    public void setVisitor() {
        MyApplication.hasLogin = 2;
        // A visitor has userId -1, the nickname shown and an empty avatar URL; getLoginUser builds
        // the same object when no user is set.
        UserData visitor = new UserData();
        visitor.setUserId(-1);
        visitor.setNickName("游客");
        visitor.setHeadPicUrl("");
        AppData.getInstance().setLoginUser(visitor);
    }

    /**
     * leanCloud 登陆
     *
     * @param context
     * @param user
     * @param callBack
     */
    public void openLeanCloudClient(final Context context, final UserData user, final HttpCallback callBack, final String leanCloudUserName) {
        // The same string is passed as both the account name and the password.
        AVUser.logInInBackground(leanCloudUserName, leanCloudUserName, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                if (e == null) {
                    ChatManager chatManager = ChatManager.getInstance();
                    // The manager is keyed by the cloud user's object id, and the adapter is set
                    // before openClient, as ChatManagerAdapter requires at setup.
                    chatManager.setupManagerWithUserId(AVUser.getCurrentUser().getObjectId());
                    chatManager.setChatManagerAdapter(new ChatManagerAdapterImpl());
                    chatManager.openClient(null);

                    // The session token is stored on the user before it is written to the local
                    // database, so the saved record carries it.
                    user.setLeanCloudSessionToken(avUser.getSessionToken());
                    UserDAO userDAO = new UserDAO(context);
                    userDAO.add(userDAO.convertDataToEntity(user));
                    AppData.getInstance().userLogin(user);
                    MyApplication.getInstance().setJPushTag();
                    // callBack may be null; the toast is shown either way.
                    if (callBack != null)
                        callBack.onSuccess(null);
                    ToastUtil.showShortToast("登录成功");
                } else {
                    ToastUtil.showShortToast("登录失败");
                    if (callBack != null)
                        callBack.onFailed("登录失败");
                }
            }
        });
    }

    /**
     * 注销leanCloud
     */
    private void logoutLeanCloud() {
        // Closing is asynchronous: the push unsubscribe and logOut below run without waiting for
        // its result, so the toast may come after them.
        ChatManager.getInstance().closeWithCallback(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVException e) {
                if (e == null) {
                    ToastUtil.showShortToast("注销成功");
                } else {
                    ToastUtil.showShortToast("注销失败");
                }
            }
        });
        PushManager.getInstance().unsubscribeCurrentUserChannel();
        AVUser.logOut();
    }

    /**
     * Lazily puts in the same visitor that setVisitor builds, without changing hasLogin.
     */
    public UserData getLoginUser() {
        if (loginUser == null) {
            UserData visitor = new UserData();
            visitor.setUserId(-1);
            visitor.setNickName("游客");
            visitor.setHeadPicUrl("");
            loginUser = visitor;
        }
        return loginUser;
    }

    public void setLoginUser(UserData loginUser) {
        this.loginUser = loginUser;
    }

    public LocationBean getAppLocation() {
        return locationManager.getLocationBean();
    }

    /**
     * 共享进程数据读取
     *
     * @param ket
     * @return
     */
    public String getSharedPreferences(String ket) {
        // Both accessors use the same private "app_data" file; a missing key reads as an empty
        // string, never null.
        SharedPreferences sharedData = MyApplication.getContext().getSharedPreferences("app_data", Context.MODE_PRIVATE);
        String data = sharedData.getString(ket, "");
        return data;
    }

    /**
     * 共享进程数据写入
     *
     * @param key
     * @param value
     */
    public void setSharedPreferences(String key, String value) {
        SharedPreferences.Editor sharedData = MyApplication.getContext().getSharedPreferences("app_data", Context.MODE_PRIVATE).edit();
        sharedData.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        sharedData.commit();
    }



    public String getDevUUID() {
        return devUUID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * appDBVersion is set only through its setter; loadInstance leaves it untouched.
     */
    public String getAppDBVersion() {
        return appDBVersion;
    }

    public void setAppDBVersion(String appDBVersion) {
        this.appDBVersion = appDBVersion;
    }

    public String getDevMode() {
        return devMode;
    }

    public String getSystemVersion() {
        return systemVersion;
    }
}
