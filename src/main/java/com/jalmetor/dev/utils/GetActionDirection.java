/*
 * Maps a server-supplied functionUrl to the class name of the screen that handles it. Any http or
 * https address goes to the web view, a known APP_MODEL_ code is looked up in a static table, and
 * everything else falls back to the web view. The table is filled once in the static block and
 * only read afterwards.
 */
package com.jalmetor.dev.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页功能入口跳转: 服务器给的 functionUrl 是网页地址时用网页页面打开, 是功能代码 (APP_MODEL_*) 时打开对应页面.
 * 返回页面的完整类名, 调用者用 Intent.setClassName 打开.
 */
public class GetActionDirection {

    private static final String PACKAGE = "com.jalmetor.dev.";

    /** 网页页面 */
    public static final String WEB_VIEW = PACKAGE + "ui.activitys.MKWebViewActivity";

    /**
     * Several codes may share one class; the resume code reuses the job screen and relies on an
     * extra from the caller.
     */
    private static final Map<String, String> SCREENS = new HashMap<String, String>();

    static {
        // 同城活动
        SCREENS.put("APP_MODEL_SAME_CITY_ACTIVITY", PACKAGE + "ui.activitys.activity.SameCityActivitiesActivity");
        // 工友群
        SCREENS.put("APP_MODEL_GROUP_CHAT", PACKAGE + "ui.activitys.groupchat.GroupMainActivity");
        // 添加好友
        SCREENS.put("APP_MODEL_ADD_FRIEND", PACKAGE + "ui.activitys.chat.InputPhoneAddFriend");
        // 找工作
        SCREENS.put("APP_MODEL_FIND_JOB", PACKAGE + "ui.activitys.job.ApplyForJobActivity");
        // 我的简历: 找工作页面的简历标签 (调用者另加 from=resideMenu)
        SCREENS.put("APP_MODEL_PERSONAL_RESUME", PACKAGE + "ui.activitys.job.ApplyForJobActivity");
        // 附近简历
        SCREENS.put("APP_MODEL_NEAR_RESUME", PACKAGE + "ui.activitys.job.NearResumeActivity");
        // 企业资料
        SCREENS.put("APP_MODEL_COMPANY_INFO", PACKAGE + "ui.activitys.job.TrainingInformationActivity");
        // 秀才社区
        SCREENS.put("APP_MODEL_TALENT_SHOW", PACKAGE + "ui.activitys.talent.ShowTalentActivity");
        // 资讯
        SCREENS.put("APP_MODEL_NEWS", PACKAGE + "ui.activitys.news.NewsActivity");
    }

    /**
     * @param functionUrl 网页地址或功能代码
     * @return 要打开的页面类名; 网页地址和不认识的代码都交给网页页面
     */
    public static String actionDirection(String functionUrl) {
        if (functionUrl != null && (functionUrl.startsWith("http://") || functionUrl.startsWith("https://"))) {
            return WEB_VIEW;
        }
        // A null functionUrl skips the scheme check and is looked up directly; HashMap allows null
        // keys, returns null, and the web view is chosen.
        String screen = SCREENS.get(functionUrl);
        return screen != null ? screen : WEB_VIEW;
    }
}
