/*
 * A single instance lazily loads the saved user and session id from private preferences, once per
 * application object, and every read or write of them goes through that load first. Login falls
 * back to MyApplication.hasLogin, and the user falls back to one built from AppData's login user.
 * Writers change the field first and then apply the preference edit in the background. The group
 * and customer caches are static, unsynchronized and never saved.
 */
package com.jalmetor.dev.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.ui.loginmvp.UserModel;
import com.jalmetor.dev.bean.CustomerfEntity;
import com.jalmetor.dev.bean.GroupEntity;
import com.jalmetor.dev.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 另一版页面的登录状态: 手机验证码/第三方登录的用户和会话号, 保存在本地, 重启后仍然登录.
 * 没有这样的用户时, 看到的是 AppData 的登录用户 (或游客).
 * 另有本进程内的群和客服缓存: 群列表, 群头像/群名/我的群昵称 (按群 id), 群成员昵称 (按群 id, 再按 IM 账号),
 * 会话 id 到群 id; 客服列表在客服接口成功返回之前为 null.
 */
public class AppContext {

	private static final AppContext instance = new AppContext();

	private static List<GroupEntity> groupList = new ArrayList<GroupEntity>();
	private static List<CustomerfEntity> customerList;
	private static final Map<Integer, String> groupMap = new HashMap<Integer, String>();
	private static final Map<Integer, String> groupNameMap = new HashMap<Integer, String>();
	private static final Map<Integer, String> myGroupNickNameMap = new HashMap<Integer, String>();
	private static final Map<Integer, Map<String, String>> groupMemberNickNameMap = new HashMap<Integer, Map<String, String>>();
	private static final Map<String, Integer> groupTalkIDMap = new HashMap<String, Integer>();

	private UserModel.UserInfo user;
	private String jsessionId;
	/** The application whose saved user is loaded (a new process starts from the saved state). */
	private MyApplication loadedFor;

	public static AppContext getInstance() {
		return instance;
	}

	private SharedPreferences preferences() {
		return MyApplication.getInstance().getSharedPreferences("app_context", Context.MODE_PRIVATE);
	}

	private synchronized void load() {
		// This is an identity check, so the preferences are read once per application instance;
		// later reads use the in-memory fields.
		if (loadedFor != MyApplication.getInstance()) {
			loadedFor = MyApplication.getInstance();
			// The saved user is the JSON written by setLocalUser, and the session id is the value
			// stored by setJsessionId.
			user = JsonUtil.jsonToObj(UserModel.UserInfo.class, preferences().getString("user", null));
			jsessionId = preferences().getString("jsessionId", null);
		}
	}

	public boolean isHasLogined() {
		load();
		// Returns true when a saved local user exists or when MyApplication.hasLogin equals 1, so
		// either login path counts.
		return user != null || 1 == MyApplication.hasLogin;
	}

	/**
	 * 已登录并且资料三步都已完成
	 */
	public boolean isLoginedAndInfoPerfect() {
		// saveFlag must be exactly "1,1,1"; for example "1,0,1" or a null flag fails, and the
		// fallback user is checked the same way.
		return isHasLogined() && "1,1,1".equals(getUserInfo().getSaveFlag());
	}

	public UserModel.UserInfo getUserInfo() {
		load();
		if (user != null) {
			return user;
		}
		// With no saved user, a new UserInfo is built on every call from AppData's login user,
		// with id and userId both set to its user id; changes made to the returned object are
		// therefore not kept.
		UserData data = AppData.getInstance().getLoginUser();
		UserModel.UserInfo info = new UserModel.UserInfo(data.getNickName(), data.getPhone());
		info.setId(data.getUserId());
		info.setUserId(data.getUserId());
		return info;
	}

	public synchronized void setLocalUser(UserModel.UserInfo info) {
		load();
		user = info;
		// The field changes first and apply() writes the JSON in the background, so later reads in
		// this process see the new user at once.
		preferences().edit().putString("user", JsonUtil.objToJson(info)).apply();
	}

	public synchronized void setLocalUserEmpty() {
		load();
		user = null;
		jsessionId = null;
		// Both keys are removed in one edit, so the user and the session are cleared together.
		preferences().edit().remove("user").remove("jsessionId").apply();
	}

	public String getJsessionId() {
		load();
		return jsessionId;
	}

	public synchronized void setJsessionId(String id) {
		load();
		jsessionId = id;
		preferences().edit().putString("jsessionId", id).apply();
	}

	public static List<GroupEntity> getGroupList() {
		return groupList;
	}

	public static void setGroupList(List<GroupEntity> list) {
		// Stores a copy, so later changes to the caller's list do not reach the cache, while
		// getGroupList hands out the cached list itself; a null argument throws.
		groupList = new ArrayList<GroupEntity>(list);
	}

	public static List<CustomerfEntity> getCustomerList() {
		return customerList;
	}

	public static void setCustomerList(List<CustomerfEntity> list) {
		// Follows the same copying rule; customerList stays null until this is first called.
		customerList = new ArrayList<CustomerfEntity>(list);
	}

	/**
	 * These getters return the live static maps; callers add and remove entries directly, and
	 * nothing synchronizes them.
	 */
	public static Map<Integer, String> getGroupMap() {
		return groupMap;
	}

	public static Map<Integer, String> getGroupNameMap() {
		return groupNameMap;
	}

	public static Map<Integer, String> getMyGroupNickNameMap() {
		return myGroupNickNameMap;
	}

	public static Map<Integer, Map<String, String>> getGroupMemberNickNameMap() {
		return groupMemberNickNameMap;
	}

	public static Map<String, Integer> getGroupTalkIDMap() {
		return groupTalkIDMap;
	}
}
