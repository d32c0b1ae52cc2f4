/*
 * Provides static read and write helpers over the app's default SharedPreferences file, with
 * getPreferences handing the one cached handle to every other method, so all helpers share a
 * single key space. Writers open an editor, put one value and call apply. Readers fall back to a
 * fixed default when a key is absent. Two generic methods choose the typed getter or putter from
 * the runtime class of the value or default. The rest tie fixed keys to flags, counters, a device
 * id and two JSON documents, whose built-in defaults are returned until something has been saved
 * under their keys. Most methods are synchronized on the class; getPreferences and clearInfo are
 * not.
 */
package com.jalmetor.dev.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalmetor.dev.app.MyApplication;

/**
 * Static-only helper; no instance state is used. Because every method goes through the same
 * preferences file, a key written by one helper is visible to all others. For example,
 * setKeyValue("cs_all", "x") stores a String under the key that getCSAllCount reads with getInt,
 * and that read then throws ClassCastException instead of returning 0.
 */
public class PreferHelper {
    /**
     * Lazily filled cache of the default preferences object. It stays null until the first
     * getPreferences call and is never cleared afterwards, so the same handle serves the whole
     * process.
     */
    private static SharedPreferences preferences;
    /**
     * Entry point for every other method here. It is not synchronized, so it holds no lock of its
     * own. It relies on MyApplication.getInstance() supplying a usable Context the first time it
     * runs.
     */
    public static final SharedPreferences getPreferences() {
        // The first call resolves the default preferences file through
        // MyApplication.getInstance(). Every later call returns the cached object without
        // touching that instance again.
        if (preferences == null) {
            // getDefaultSharedPreferences opens the file named after the application's package
            // with a "_preferences" suffix, so this class reads and writes the same data as any
            // other code that uses the default preferences.
            preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        }

        // Returns the cached handle. Callers chain edit() or a getter on it directly, so a
        // non-null result is required for every helper below to work.
        return preferences;
    }

    /**
     * Generic typed writer. It picks the put method from the simple class name of values.
     * Autoboxing makes setSharedParam("age", 3) arrive as an Integer and go to putInt, and 1.5f
     * arrives as a Float and goes to putFloat. A double such as 1.5 arrives as a Double, matches
     * no branch and reaches the String cast in the final else. That cast throws ClassCastException
     * before apply, so nothing is stored. Any edits staged on the editor up to that point are
     * dropped with it.
     */
    public synchronized static final void setSharedParam(String keys, Object values) {
        // The simple name is taken from the runtime object, not from a declared type, so a null
        // values throws NullPointerException here before any editor exists. String, Integer,
        // Boolean, Float and Long are final classes, so a match on these names always means the
        // exact wrapper type.
        final String type = values.getClass().getSimpleName();
        // A fresh editor for each call. Its change stays staged and invisible to readers until
        // apply runs at the end of the method.
        final SharedPreferences.Editor editor = getPreferences().edit();

        // String values keep their text unchanged; getSharedParam later reads them back with
        // getString when the default is also a String.
        if ("String".equals(type)) {
            // The cast cannot fail here, because the branch is only entered when the runtime class
            // is String.
            editor.putString(keys, (String) values);
        } else if ("Integer".equals(type)) {
            // Stored as an int. Reading it back needs an Integer default in getSharedParam, or
            // getInt in general. Reading it through getString throws ClassCastException.
            editor.putInt(keys, (Integer) values);
        } else if ("Boolean".equals(type)) {
            // Boolean values go to putBoolean. This is the same storage type used by the
            // first_run, first_run1 and firs_run flag helpers below.
            editor.putBoolean(keys, (Boolean) values);
        } else if ("Float".equals(type)) {
            // Float is the only floating-point type SharedPreferences stores, so only a Float
            // object reaches this branch; a Double does not.
            editor.putFloat(keys, (Float) values);
        } else if ("Long".equals(type)) {
            // Long values are kept as 64-bit. A value stored here must be read back with a Long
            // default, because getInt on the same key throws ClassCastException.
            editor.putLong(keys, (Long) values);
        } else {
            // Fallback for every other class, such as Double, Short, Character or any custom
            // object. The String cast succeeds only for a String, which already matched the first
            // branch. For all other types it throws ClassCastException, so this branch never
            // stores anything.
            editor.putString(keys, (String) values);
        }
        // apply updates the in-memory map at once, so a read right after this call already sees
        // the new value. The disk write finishes in the background, and no success flag comes back
        // to the caller.
        editor.apply();
    }

    /**
     * Deletes one key; later reads of it return their defaults. It does the same work as
     * removeValue but holds no class lock. Removing a key that is not present leaves the file
     * unchanged.
     */
    public static void clearInfo(String keys) {
        // remove is staged on a new editor and applied immediately. Any key works, including ones
        // owned by the fixed-key helpers. For example, clearInfo("home_cms") makes getHomeCmsInfo
        // return its built-in JSON again.
        getPreferences().edit().remove(keys).apply();
    }

    /**
     * Generic typed reader and the counterpart of setSharedParam. The default decides which getter
     * runs and what comes back: getSharedParam("age", 0) returns an Integer, which the caller must
     * cast from Object. If the key holds a different stored type than the default implies, the
     * underlying getter throws ClassCastException.
     */
    public synchronized static final Object getSharedParam(String keys, Object defValues) {
        // Dispatch uses the default, not the stored value, so the caller must already know the
        // stored type. A null defValues throws NullPointerException here, so a null default cannot
        // be passed even for String keys.
        final String type = defValues.getClass().getSimpleName();
        // String defaults go to getString. An absent key returns the same String object that was
        // passed in.
        if ("String".equals(type)) {
            // The default is returned only when the key is absent. A stored value always wins.
            return getPreferences().getString(keys, (String) defValues);
        } else if ("Integer".equals(type)) {
            // getInt returns a primitive int, which is boxed again into an Integer to fit the
            // Object return type.
            return getPreferences().getInt(keys, (Integer) defValues);
        } else if ("Boolean".equals(type)) {
            // Boolean read. Calling getSharedParam("first_run", true) returns the same value as
            // isFirstRun.
            return getPreferences().getBoolean(keys, (Boolean) defValues);
        } else if ("Float".equals(type)) {
            // Float read; the default must be a Float such as 1.5f, because a Double default falls
            // through to the final String cast.
            return getPreferences().getFloat(keys, (Float) defValues);
        } else if ("Long".equals(type)) {
            // Long read. A Long default such as 0L is required; an Integer default 0 routes to
            // getInt instead.
            return getPreferences().getLong(keys, (Long) defValues);
        }

        // Reached for any default outside the five handled wrapper types. The String cast then
        // throws ClassCastException, because a String default would already have returned in the
        // first branch.
        return getPreferences().getString(keys, (String) defValues);
    }

    /**
     * Writes the "first_run" flag. This key is separate from "first_run1" and "firs_run", so each
     * of the three flags changes independently.
     */
    public synchronized static final void setFirstRun(boolean status) {
        // After apply, isFirstRun returns the new value on the next call, even before the disk
        // write finishes.
        getPreferences().edit().putBoolean("first_run", status).apply();
    }

    /**
     * Returns true until setFirstRun has stored a value, because an absent key yields the true
     * default. A fresh install, or cleared app data, therefore reads as true.
     */
    public synchronized static final boolean isFirstRun() {
        // The default true is only used while "first_run" is missing; clearInfo("first_run") makes
        // the flag read as true again.
        return getPreferences().getBoolean("first_run", true);
    }

    /**
     * Writes the "first_run1" flag. It has the same semantics as setFirstRun but its own key, so
     * the two flags can be set and read independently.
     */
    public synchronized static final void setFirstRun1(boolean status) {
        // The value is stored under "first_run1" and does not affect the "first_run" flag.
        getPreferences().edit().putBoolean("first_run1", status).apply();
    }

    /**
     * Like isFirstRun, this reads true on a fresh install and keeps that value until setFirstRun1
     * stores a value.
     */
    public synchronized static final boolean isFirstRun1() {
        // The missing-key default is true, matching the other two first-run style flags in this
        // class.
        return getPreferences().getBoolean("first_run1", true);
    }

    /**
     * Saves the home-page layout JSON as one opaque string. No parsing or validation happens here,
     * so whatever text is passed is returned verbatim by getHomeCmsInfo from then on, replacing
     * the built-in default.
     */
    public synchronized static final void setHomeCmsInfo(final String cmsInfo) {
        // Overwrites any previous "home_cms" value as a whole; nothing is merged with the old text
        // or with the default.
        getPreferences().edit().putString("home_cms", cmsInfo).apply();
    }

    /**
     * Returns the stored "home_cms" text, or the built-in layout JSON below when that key is
     * absent. Only the raw string comes back, so parsing is up to the caller. Any text saved
     * through setHomeCmsInfo fully hides the default until the key is removed again.
     */
    public synchronized static final String getHomeCmsInfo() {
        // Built-in default layout. Because it is concatenated only from literals, it is a
        // compile-time constant, so no string building happens at run time. It has status 0, a
        // message, and data holding layoutVersion plus layoutElementList. That list has eleven
        // elements with sort values 0 through 10. Each is either a wrapper (tab_line, four
        // multi_line, one single_line) carrying items, or a box (banner, headline, shop, brand,
        // production) with empty items and a resourceUrl. Each item has sort, title,
        // androidNavigateUrl, iosNavigateUrl and images with four icon keys. The single_line
        // element has no title or desc keys.
        String resposne = "{\"status\":0" +
                            ",\"message\":\"操作成功\"" +
                            ",\"data\":{" +
                                        "\"layoutVersion\":1507812952919" +
                                        ",\"layoutElementList\":[" +
                                                                    "{" +
                                                                        "\"layoutTypeId\":0" +
                                                                        ",\"layoutClassId\":2" +
                                                                        ",\"layoutClass\":\"wrapper\"" +
                                                                        ",\"layoutType\":\"tab_line\"" +
                                                                        ",\"sort\":0" +
                                                                        ",\"title\":\"TAB\"" +
                                                                        ",\"templateId\":5" +
                                                                        ",\"desc\":\"TAB\"" +
                                                                        ",\"items\":[" +
                                                                                        "{" +
                                                                                            "\"sort\":1" +
                                                                                            ",\"title\":\"首页\"" +
                                                                                            ",\"androidNavigateUrl\":\"android\"" +
                                                                                            ",\"iosNavigateUrl\":\"ios\"" +
                                                                                            ",\"images\":{" +
                                                                                                    "\"hd_icon\":\"https://cdn.example/page-layout/tab-index-hd.png\"" +
                                                                                                    ",\"default_selected_icon\":\"https://cdn.example/page-layout/tab-index-selected.png\"" +
                                                                                                    ",\"hd_selected_icon\":\"https://cdn.example/page-layout/tab-index-hd-selected.png\"" +
                                                                                                    ",\"default_icon\":\"https://cdn.example/page-layout/tab-index.png\"}}" +
                                                                                        ",{" +
                                                                                            "\"sort\":2" +
                                                                                            ",\"title\":\"客服\"" +
                                                                                            ",\"androidNavigateUrl\":\"android\"" +
                                                                                            ",\"iosNavigateUrl\":\"ios\"" +
                                                                                            ",\"images\":{" +
                                                                                                "\"hd_icon\":\"https://cdn.example/page-layout/service-hd.png\"" +
                                                                                                ",\"default_selected_icon\":\"https://cdn.example/page-layout/service-selected.png\"" +
                                                                                                ",\"hd_selected_icon\":\"https://cdn.example/page-layout/service-hd-selected.png\"" +
                                                                                                ",\"default_icon\":\"https://cdn.example/page-layout/service.png\"}}" +
                                                                                        ",{" +
                                                                                            "\"sort\":3" +
                                                                                            ",\"title\":\"老板圈\"" +
                                                                                            ",\"androidNavigateUrl\":\"android\"" +
                                                                                            ",\"iosNavigateUrl\":\"ios\"" +
                                                                                            ",\"images\":{" +
                                                                                                "\"hd_icon\":\"https://cdn.example/page-layout/boss-hd.png\"" +
                                                                                                ",\"default_selected_icon\":\"https://cdn.example/page-layout/boss-selected.png\"" +
                                                                                                ",\"hd_selected_icon\":\"https://cdn.example/page-layout/boss-selected-hd.png\"" +
                                                                                                ",\"default_icon\":\"https://cdn.example/page-layout/boss.png\"}}" +
                                                                                        ",{" +
                                                                                            "\"sort\":4" +
                                                                                            ",\"title\":\"我的\"" +
                                                                                            ",\"androidNavigateUrl\":\"android\"" +
                                                                                            ",\"iosNavigateUrl\":\"ios\"" +
                                                                                            ",\"images\":{" +
                                                                                                "\"hd_icon\":\"https://cdn.example/page-layout/mine-hd.png\"" +
                                                                                                ",\"default_selected_icon\":\"https://cdn.example/page-layout/mine-selected.png\"" +
                                                                                                ",\"hd_selected_icon\":\"https://cdn.example/page-layout/mine-hd-selected.png\"" +
                                                                                                ",\"default_icon\":\"https://cdn.example/page-layout/mine.png\"}}]}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":10" +
                                                                        ",\"layoutClassId\":1" +
                                                                        ",\"layoutClass\":\"box\"" +
                                                                        ",\"layoutType\":\"banner\"" +
                                                                        ",\"sort\":1" +
                                                                        ",\"title\":\"\"" +
                                                                        ",\"templateId\":1" +
                                                                        ",\"desc\":\"\"" +
                                                                        ",\"itemSize\":0" +
                                                                        ",\"resourceUrl\":\"uat.example:8180/app-web/api/v1/banner/info.action\"" +
                                                                        ",\"items\":[]}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":1" +
                                                                        ",\"layoutClassId\":2" +
                                                                        ",\"layoutClass\":\"wrapper\"" +
                                                                        ",\"layoutType\":\"multi_line\"" +
                                                                        ",\"sort\":2" +
                                                                        ",\"title\":\"商城\"" +
                                                                        ",\"templateId\":2" +
                                                                        ",\"desc\":\"APP MALL\"" +
                                                                        ",\"items\":[" +
                                                                            "{" +
                                                                                "\"sort\":1" +
                                                                                ",\"title\":\"厂家直通车\"" +
                                                                                ",\"androidNavigateUrl\":\"android\"" +
                                                                                ",\"iosNavigateUrl\":\"ios\"" +
                                                                                ",\"images\":{" +
                                                                                    "\"hd_icon\":\"https://cdn.example/page-layout/factory-car-hd.png\"" +
                                                                                    ",\"default_selected_icon\":\"https://cdn.example/page-layout/factory-car-selected.png\"" +
                                                                                    ",\"hd_selected_icon\":\"https://cdn.example/page-layout/factory-car-hd-selected.png\"" +
                                                                                    ",\"default_icon\":\"https://cdn.example/page-layout/factory-car.png\"}}" +
                                                                            ",{" +
                                                                                "\"sort\":2" +
                                                                                ",\"title\":\"拼拼团\"" +
                                                                                ",\"androidNavigateUrl\":\"android\"" +
                                                                                ",\"iosNavigateUrl\":\"ios\"" +
                                                                                ",\"images\":{" +
                                                                                    "\"hd_icon\":\"https://cdn.example/page-layout/group-buy-hd.png\"" +
                                                                                    ",\"default_selected_icon\":\"https://cdn.example/page-layout/group-buy-selected.png\"" +
                                                                                    ",\"hd_selected_icon\":\"https://cdn.example/page-layout/group-buy-hd-selected.png\"" +
                                                                                    ",\"default_icon\":\"https://cdn.example/page-layout/group-buy.png\"}}" +
                                                                            ",{" +
                                                                                "\"sort\":3" +
                                                                                ",\"title\":\"天天秒杀\"" +
                                                                                ",\"androidNavigateUrl\":\"https://shop.example/mkgroup/lists/index?webview=mall\"" +
                                                                                ",\"iosNavigateUrl\":\"ios\"" +
                                                                                ",\"images\":{" +
                                                                                    "\"hd_icon\":\"https://cdn.example/page-layout/daily-seckill-hd.png\"" +
                                                                                    ",\"default_selected_icon\":\"https://cdn.example/page-layout/daily-seckill-selected.png\"" +
                                                                                    ",\"hd_selected_icon\":\"https://cdn.example/page-layout/daily-seckill-hd-selected.png\"" +
                                                                                    ",\"default_icon\":\"https://cdn.example/page-layout/daily-seckill.png\"}}]}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":1" +
                                                                        ",\"layoutClassId\":2" +
                                                                        ",\"layoutClass\":\"wrapper\"" +
                                                                        ",\"layoutType\":\"multi_line\"" +
                                                                        ",\"sort\":3" +
                                                                        ",\"title\":\"店务\"" +
                                                                        ",\"templateId\":3" +
                                                                        ",\"desc\":\"SHOP\"" +
                                                                        ",\"items\":[" +
                                                                            "{" +
                                                                            "\"sort\":1" +
                                                                                ",\"title\":\"店老板直播间\"" +
                                                                                ",\"androidNavigateUrl\":\"android\"" +
                                                                                ",\"iosNavigateUrl\":\"ios\"" +
                                                                                ",\"images\":{" +
                                                                                    "\"hd_icon\":\"https://cdn.example/page-layout/live-show-hd.png\"" +
                                                                                    ",\"default_selected_icon\":\"https://cdn.example/page-layout/live-show-selected.png\"" +
                                                                                    ",\"hd_selected_icon\":\"https://cdn.example/page-layout/live-show-hd-selected.png\"" +
                                                                                    ",\"default_icon\":\"https://cdn.example/page-layout/live-show.png\"}}" +
                                                                            ",{" +
                                                                                "\"sort\":2" +
                                                                                ",\"title\":\"店务大讲堂\"" +
                                                                                ",\"androidNavigateUrl\":\"android\"" +
                                                                                ",\"iosNavigateUrl\":\"ios\"" +
                                                                                ",\"images\":{" +
                                                                                    "\"hd_icon\":\"https://cdn.example/page-layout/shop-classroom-hd.png\"" +
                                                                                    ",\"default_selected_icon\":\"https://cdn.example/page-layout/shop-classroom-hd.png\"" +
                                                                                    ",\"hd_selected_icon\":\"https://cdn.example/page-layout/shop-classroom-hd-selected.png\"" +
                                                                                    ",\"default_icon\":\"https://cdn.example/page-layout/shop-classroom.png\"}}" +
                                                                            ",{" +
                                                                                "\"sort\":3" +
                                                                                ",\"title\":\"店务百问\"" +
                                                                                ",\"androidNavigateUrl\":\"android\"" +
                                                                                ",\"iosNavigateUrl\":\"ios\"" +
                                                                                ",\"images\":{" +
                                                                                    "\"hd_icon\":\"https://cdn.example/page-layout/ask-hd.png\"" +
                                                                                    ",\"default_selected_icon\":\"https://cdn.example/page-layout/ask-selected.png\"" +
                                                                                    ",\"hd_selected_icon\":\"https://cdn.example/page-layout/ask-hd-selected.png\"" +
                                                                                    ",\"default_icon\":\"https://cdn.example/page-layout/ask.png\"}}" +
                                                                            ",{" +
                                                                                "\"sort\":4" +
                                                                                ",\"title\":\"开店导师\"" +
                                                                                ",\"androidNavigateUrl\":\"android\"" +
                                                                                ",\"iosNavigateUrl\":\"ios\"" +
                                                                                ",\"images\":{" +
                                                                                    "\"hd_icon\":\"https://cdn.example/page-layout/teacher-hd.png\"" +
                                                                                    ",\"default_selected_icon\":\"https://cdn.example/page-layout/teacher-selected.png\"" +
                                                                                    ",\"hd_selected_icon\":\"https://cdn.example/page-layout/teacher-hd-selected.png\"" +
                                                                                    ",\"default_icon\":\"https://cdn.example/page-layout/teacher.png\"}}]}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":1" +
                                                                        ",\"layoutClassId\":2" +
                                                                        ",\"layoutClass\":\"wrapper\"" +
                                                                        ",\"layoutType\":\"multi_line\"" +
                                                                        ",\"sort\":4" +
                                                                        ",\"title\":\"招聘\"" +
                                                                        ",\"templateId\":4" +
                                                                        ",\"desc\":\"RECRUIT\"" +
                                                                        ",\"items\":[" +
                                                                                    "{" +
                                                                                        "\"sort\":1" +
                                                                                        ",\"title\":\"小红娘猎聘\"" +
                                                                                        ",\"androidNavigateUrl\":\"mkapp://xhnlp\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/headhunter-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/headhunter-selected.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/headhunter-hd-selected.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/headhunter.png\"}}" +
                                                                                    ",{" +
                                                                                        "\"sort\":2" +
                                                                                        ",\"title\":\"招聘宝\"" +
                                                                                        ",\"androidNavigateUrl\":\"mkapp://zpb\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/recruit-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/recruit-hd.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/recruit-hd-selected.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/recruit.png\"}}]}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":1" +
                                                                        ",\"layoutClassId\":2" +
                                                                        ",\"layoutClass\":\"wrapper\"" +
                                                                        ",\"layoutType\":\"multi_line\"" +
                                                                        ",\"sort\":5" +
                                                                        ",\"title\":\"合作\"" +
                                                                        ",\"templateId\":3" +
                                                                        ",\"desc\":\"COOPERATION\"" +
                                                                        ",\"items\":[" +
                                                                                    "{" +
                                                                                        "\"sort\":1" +
                                                                                        ",\"title\":\"纹绣合作\"" +
                                                                                        ",\"androidNavigateUrl\":\"mkapp://wxhz\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/tattoo-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/tattoo-selected.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/tattoo-hd-selected.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/tattoo.png\"}}" +
                                                                                    ",{" +
                                                                                        "\"sort\":2" +
                                                                                        ",\"title\":\"医美合作\"" +
                                                                                        ",\"androidNavigateUrl\":\"android\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/medical-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/medical-hd.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/medical-hd-selected.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/medical.png\"}}" +
                                                                                    ",{" +
                                                                                        "\"sort\":3" +
                                                                                        ",\"title\":\"仪器合作\"" +
                                                                                        ",\"androidNavigateUrl\":\"mkapp://yqhz\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/instrument-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/instrument-selected.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/instrument-hd-selected.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/instrument.png\"}}" +
                                                                                    ",{" +
                                                                                        "\"sort\":4" +
                                                                                        ",\"title\":\"美甲合作\"" +
                                                                                        ",\"androidNavigateUrl\":\"android\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/nail-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/nail-selected.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/nail-hd-selected.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/nail.png\"}}]}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":2" +
                                                                        ",\"layoutClassId\":2" +
                                                                        ",\"layoutClass\":\"wrapper\"" +
                                                                        ",\"layoutType\":\"single_line\"" +
                                                                        ",\"sort\":6" +
                                                                        ",\"templateId\":6" +
                                                                        ",\"items\":[" +
                                                                                    "{" +
                                                                                    "\"sort\":1" +
                                                                                        ",\"title\":\"找项目\"" +
                                                                                        ",\"androidNavigateUrl\":\"mkapp://zxm\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/project-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/project.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/project-hd.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/project.png\"}}" +
                                                                                    ",{" +
                                                                                        "\"sort\":2" +
                                                                                        ",\"title\":\"找装修\"" +
                                                                                        ",\"androidNavigateUrl\":\"mkapp://zzx\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/decorate-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/decorate.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/decorate-hd.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/decorate.png\"}}" +
                                                                                    ",{" +
                                                                                        "\"sort\":3" +
                                                                                        ",\"title\":\"找策划\"" +
                                                                                        ",\"androidNavigateUrl\":\"mkapp://zch\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/plan-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/plan.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/plan-hd.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/plan.png\"" +
                                                                                        "}}" +
                                                                                    ",{" +
                                                                                        "\"sort\":4" +
                                                                                        ",\"title\":\"找软件\"" +
                                                                                        ",\"androidNavigateUrl\":\"android\"" +
                                                                                        ",\"iosNavigateUrl\":\"ios\"" +
                                                                                        ",\"images\":{" +
                                                                                            "\"hd_icon\":\"https://cdn.example/page-layout/software-hd.png\"" +
                                                                                            ",\"default_selected_icon\":\"https://cdn.example/page-layout/software.png\"" +
                                                                                            ",\"hd_selected_icon\":\"https://cdn.example/page-layout/software-hd.png\"" +
                                                                                            ",\"default_icon\":\"https://cdn.example/page-layout/software.png\"}}]}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":11" +
                                                                        ",\"layoutClassId\":1" +
                                                                        ",\"layoutClass\":\"box\"" +
                                                                        ",\"layoutType\":\"headline\"" +
                                                                        ",\"sort\":7" +
                                                                        ",\"title\":\"美业头条\"" +
                                                                        ",\"templateId\":7" +
                                                                        ",\"desc\":\"\"" +
                                                                        ",\"items\":[]" +
                                                                        ",\"itemSize\":0" +
                                                                        ",\"resourceUrl\":\"http://uat.example:8180/app-web/api/v1/posts/topics.action?nextPageNum=1&pageSize=4\"}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":14" +
                                                                        ",\"layoutClassId\":1" +
                                                                        ",\"layoutClass\":\"box\"" +
                                                                        ",\"layoutType\":\"shop\"" +
                                                                        ",\"sort\":8" +
                                                                        ",\"title\":\"最新店务\"" +
                                                                        ",\"templateId\":8" +
                                                                        ",\"desc\":\"帮助您梳理棘手问题\"" +
                                                                        ",\"items\":[]" +
                                                                        ",\"itemSize\":0" +
                                                                        ",\"resourceUrl\":\"http://zzzzzz\"}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":12" +
                                                                        ",\"layoutClassId\":1" +
                                                                        ",\"layoutClass\":\"box\"" +
                                                                        ",\"layoutType\":\"brand\"" +
                                                                        ",\"sort\":9" +
                                                                        ",\"title\":\"品牌发布\"" +
                                                                        ",\"templateId\":9" +
                                                                        ",\"desc\":\"了解行业最新品牌动态\"" +
                                                                        ",\"items\":[]" +
                                                                        ",\"itemSize\":0" +
                                                                        ",\"resourceUrl\":\"http://aaaaa\"}" +
                                                                    ",{" +
                                                                        "\"layoutTypeId\":13" +
                                                                        ",\"layoutClassId\":1" +
                                                                        ",\"layoutClass\":\"box\"" +
                                                                        ",\"layoutType\":\"production\"" +
                                                                        ",\"sort\":10" +
                                                                        ",\"title\":\"热门商品\"" +
                                                                        ",\"templateId\":10" +
                                                                        ",\"desc\":\"行业热品，低廉价格\"" +
                                                                        ",\"items\":[]" +
                                                                        ",\"itemSize\":0" +
                                                                        ",\"resourceUrl\":\"http://aaaaa\"}]}}";
        // getString returns the default only when "home_cms" has never been stored or has been
        // removed. A value saved through setHomeCmsInfo, setKeyValue or setSharedParam under this
        // key is returned instead.
        String response_ = getPreferences().getString("home_cms", resposne);

        // The String is returned as-is; the caller gets either the saved document or the constant
        // above, never a mix of the two.
        return response_;
    }

    /**
     * Banner counterpart of getHomeCmsInfo. It returns the "banner_info" text, or a built-in JSON
     * list of banners while that key is absent. Unlike most getters here it is not declared final,
     * but it holds the same class lock.
     */
    public synchronized static String getHomeBannerInfo() {
        // Default banner response: status 0, a message, and data as an array of six banner
        // objects. Each object has advertiseId, sortNo, url, provinceCode, a relative imgUrl, an
        // absolute clientImgUrl, id, categoryId, sourceType, title, isClientApp, content and start
        // and end date-time strings. The sortNo values run 1, 2, 4, 5, 6, 7, so they are not
        // consecutive. One entry has an empty url, so code reading this list gets an entry with no
        // link target.
        String resposne = "{\"status\":0" + ",\"message\":\"操作成功\"" + ",\"data\":[" + "{\"advertiseId\":58"
                + ",\"sortNo\":1"
                + ",\"url\":\"type:4&777\""
                + ",\"provinceCode\":0"
                + ",\"imgUrl\":\"/uploadFiles/banner/promotion/22748/ffc3267e-2c3e-425d-8be5-650dff8ce456.jpg\""
                + ",\"clientImgUrl\":\"http://img.example/uploadFiles/banner/promotion/22748/ffc3267e-2c3e-425d-8be5-650dff8ce456.jpg\""
                + ",\"id\":101" + ",\"categoryId\":1" + ",\"sourceType\":1"
                + ",\"title\":\"品牌甲\""
                + ",\"isClientApp\":0" + ",\"content\":\"\""
                + ",\"startDateTime\":\"2017-11-14 17:02:15.0\""
                + ",\"endDateTime\":\"2018-03-31 17:02:19.0\"}"
                + ",{\"advertiseId\":56" + ",\"sortNo\":2"
                + ",\"url\":\"type:4&865\"" + ",\"provinceCode\":0"
                + ",\"imgUrl\":\"/uploadFiles/banner/promotion/2/2d6e6cb8-91dd-4d27-9d81-8d909d2179ae.png\""
                + ",\"clientImgUrl\":\"http://img.example/uploadFiles/banner/promotion/2/2d6e6cb8-91dd-4d27-9d81-8d909d2179ae.png\""
                + ",\"id\":102" + ",\"categoryId\":1" + ",\"sourceType\":1"
                + ",\"title\":\"品牌乙BANNER\"" + ",\"isClientApp\":0"
                + ",\"content\":\"品牌乙BANNER\""
                + ",\"startDateTime\":\"2017-11-14 17:02:15.0\""
                + ",\"endDateTime\":\"2018-03-31 17:02:19.0\"}" + ",{\"advertiseId\":59" + ",\"sortNo\":4"
                + ",\"url\":\"type:4&620\"" + ",\"provinceCode\":0"
                + ",\"imgUrl\":\"/uploadFiles/banner/promotion/22748/f32e1620-c952-49e4-9b24-b45e8b822e51.jpg\""
                + ",\"clientImgUrl\":\"http://img.example/uploadFiles/banner/promotion/22748/f32e1620-c952-49e4-9b24-b45e8b822e51.jpg\""
                + ",\"id\":99" + ",\"categoryId\":1" + ",\"sourceType\":1" + ",\"title\":\"品牌丙\""
                + ",\"isClientApp\":0" + ",\"content\":\"\""
                + ",\"startDateTime\":\"2017-11-14 10:26:37.0\""
                + ",\"endDateTime\":\"2018-03-31 10:26:46.0\"}" + ",{\"advertiseId\":60" + ",\"sortNo\":5"
                + ",\"url\":\" type:4&641\"" + ",\"provinceCode\":0"
                + ",\"imgUrl\":\"/uploadFiles/banner/promotion/22748/2e869e16-6181-4e73-9f7a-992fcb5b8d1d.jpg\""
                + ",\"clientImgUrl\":\"http://img.example/uploadFiles/banner/promotion/22748/2e869e16-6181-4e73-9f7a-992fcb5b8d1d.jpg\""
                + ",\"id\":100" + ",\"categoryId\":1" + ",\"sourceType\":1" + ",\"title\":\"品牌丁\""
                + ",\"isClientApp\":0" + ",\"content\":\"\""
                + ",\"startDateTime\":\"2017-11-14 10:29:26.0\""
                + ",\"endDateTime\":\"2018-03-31 10:29:29.0\"}" + ",{\"advertiseId\":62" + ",\"sortNo\":6"
                + ",\"url\":\"type:4&60\"" + ",\"provinceCode\":0"
                + ",\"imgUrl\":\"/uploadFiles/banner/promotion/22748/dcb10470-66f7-4a13-9fd1-b74ddeba7ddc.jpg\""
                + ",\"clientImgUrl\":\"http://img.example/uploadFiles/banner/promotion/22748/dcb10470-66f7-4a13-9fd1-b74ddeba7ddc.jpg\""
                + ",\"id\":108" + ",\"categoryId\":1" + ",\"sourceType\":1" + ",\"title\":\"品牌戊\""
                + ",\"isClientApp\":0" + ",\"content\":\"\""
                + ",\"startDateTime\":\"2017-11-19 10:12:06.0\""
                + ",\"endDateTime\":\"2018-03-31 10:12:09.0\"}" + ",{\"advertiseId\":61" + ",\"sortNo\":7"
                + ",\"url\":\"\"" + ",\"provinceCode\":0"
                + ",\"imgUrl\":\"/uploadFiles/banner/promotion/22748/92851637-471c-4260-baf8-6f8ffa3221e2.jpg\""
                + ",\"clientImgUrl\":\"http://img.example/uploadFiles/banner/promotion/22748/92851637-471c-4260-baf8-6f8ffa3221e2.jpg\""
                + ",\"id\":109" + ",\"categoryId\":1" + ",\"sourceType\":1" + ",\"title\":\"找人才\""
                + ",\"isClientApp\":0" + ",\"content\":\"\""
                + ",\"startDateTime\":\"2017-11-19 10:12:06.0\""
                + ",\"endDateTime\":\"2018-03-31 10:12:09.0\"}" + "]}";
        // The key is "banner_info", shared with setHomeBannerInfo. The default text above is
        // returned only while that key is absent, so a stored empty string still replaces it.
        return getPreferences().getString("banner_info", resposne);
    }

    /**
     * Replaces the cached banner JSON with the given text, without checking it. getHomeBannerInfo
     * then returns this text instead of its built-in list.
     */
    public synchronized static void setHomeBannerInfo(final String json) {
        // After apply, the new text is visible to getHomeBannerInfo at once; the old stored value
        // and the default are both hidden.
        getPreferences().edit().putString("banner_info", json).apply();
    }

    /**
     * Reads the "firs_run" key, which is different from "first_run", so this flag and isFirstRun
     * do not share a value. Like the other flags, it reads true until something is stored.
     */
    public synchronized static boolean isFirsRun() {
        // Default true applies only while "firs_run" is absent.
        return getPreferences().getBoolean("firs_run", true);
    }

    /**
     * Writes "firs_run". Only isFirsRun observes this key, while setFirstRun and isFirstRun keep
     * working on "first_run".
     */
    public synchronized static void setFirsRun(final boolean status) {
        // Staged and applied in one call; the flag reads back immediately even though the disk
        // write is asynchronous.
        getPreferences().edit().putBoolean("firs_run", status).apply();
    }

    /**
     * Stores any String under any caller-chosen key. It shares the key space with the fixed-key
     * helpers, so setKeyValue("cs_all", "5") makes getCSAllCount throw ClassCastException, because
     * that getter reads with getInt.
     */
    public synchronized static void setKeyValue(final String key, final String value) {
        // A later setKeyValue with the same key replaces the earlier value; nothing is appended.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Synchronized twin of clearInfo: it removes the key so later reads return their defaults.
     * Removing an absent key leaves the file unchanged.
     */
    public synchronized static void removeValue(final String key) {
        // Applies the removal on a fresh editor. getStrValue(key) returns null right after this
        // call.
        getPreferences().edit().remove(key).apply();
    }

    /**
     * Raw string lookup paired with setKeyValue. It returns null for an absent key, so callers
     * must null-check the result. A key holding an int, boolean, float or long throws
     * ClassCastException here.
     */
    public synchronized static String getStrValue(final String key) {
        // The null default is what tells "never set" apart from any stored string.
        return getPreferences().getString(key, null);
    }


    /**
     === 缓存设置 === 
     */
    public synchronized static final void setDeviceId(final String did) {
        // Saves the device id under "device_id", replacing any earlier one. The id's format is not
        // checked.
        getPreferences().edit().putString("device_id", did).apply();
    }
    /**
     * Returns the saved device id, or null until setDeviceId has stored one, so callers need a
     * null branch on first use.
     */
    public synchronized static final String getDeviceId() {
        // The null default is returned for an absent key, so this never invents an id of its own.
        return getPreferences().getString("device_id", null);
    }

    /**
     * Stores the "cs_all" count as an int. The value is saved as given, without any range check,
     * so negative numbers are kept too.
     */
    public synchronized static final void setCSAllCount(int counts) {
        // The key "cs_all" is read only by getCSAllCount among these helpers, and it must stay an
        // int for that getter to work.
        getPreferences().edit().putInt("cs_all", counts).apply();
    }
    /**
     * Returns the stored "cs_all" count, or 0 before anything is saved, so the first read never
     * fails for lack of a value.
     */
    public synchronized static final int getCSAllCount() {
        // getInt throws ClassCastException if "cs_all" was written as another type through
        // setKeyValue or setSharedParam.
        return getPreferences().getInt("cs_all", 0);
    }
    /**
     * Stores the "cs_mall" count. Each of the four count setters writes its own key, so updating
     * one leaves the other three unchanged.
     */
    public synchronized static final void setCSMallCount(int counts) {
        // Written as an int, matching the getInt read in getCSMallCount.
        getPreferences().edit().putInt("cs_mall", counts).apply();
    }
    /**
     * Reads "cs_mall", defaulting to 0 while the key is absent or after it has been removed.
     */
    public synchronized static final int getCSMallCount() {
        // Zero doubles as the "never set" value, so a caller cannot tell a stored 0 from a missing
        // key.
        return getPreferences().getInt("cs_mall", 0);
    }
    /**
     * Stores the "cs_zhaop" count as an int, under its own key separate from the other counts.
     */
    public synchronized static final void setCSZhaopCount(int counts) {
        // Applied immediately, so getCSZhaopCount sees the new count on its next call.
        getPreferences().edit().putInt("cs_zhaop", counts).apply();
    }
    /**
     * Reads "cs_zhaop", returning 0 until setCSZhaopCount has stored a value.
     */
    public synchronized static final int getCSZhaopCount() {
        // Same int-only rule as the other counts: a non-int value under this key makes getInt
        // throw.
        return getPreferences().getInt("cs_zhaop", 0);
    }
    /**
     * Stores the "cs_zong" count. Nothing here derives it from the other three counts; it holds
     * whatever value the caller passes.
     */
    public synchronized static final void setCSZongCount(int counts) {
        // Written with putInt, so a later getSharedParam("cs_zong", 0) also reads it back, as an
        // Integer.
        getPreferences().edit().putInt("cs_zong", counts).apply();
    }
    /**
     * Reads "cs_zong", defaulting to 0 while the key is absent, like the other three count
     * getters.
     */
    public synchronized static final int getCSZongCount() {
        // Returns the primitive int directly, so the caller never receives null from this getter.
        return getPreferences().getInt("cs_zong", 0);
    }
}
