/*
 * Sends general app requests to the common endpoint through one shared instance: the update check,
 * share statistics, content reports, module adverts and the full data download. Each sending
 * method gets its JSON body from AppDataCompose, posts it through a new Request bound to the
 * caller's HttpCallback, and returns a constant tag. The caller uses that tag to tell results
 * apart.
 */
package com.jalmetor.dev.net.reqlogic;

import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;
import com.jalmetor.dev.net.reqcompose.AppDataCompose;

import org.json.JSONObject;

public class AppDataLogic extends BaseDataLogic {

	private static final AppDataLogic single = new AppDataLogic();

	// 单例
	private AppDataLogic() {
		// The endpoint is set once here. Because requestMapping is a public field with a setter,
		// changing it on this singleton redirects every later call from every caller.
		requestMapping = "apiCommon.action";
	}

	public static AppDataLogic getInstance() {
		return single;
	}

	/**
	 * 检查更新
	 * 
	 * @param callback
	 * @return
	 */
	public int checkAppUpdate(HttpCallback callback) {
		// The tag is not passed into Request. It only comes back to the caller so the caller can
		// tell which request a response belongs to.
		int reqTag = 1011;
		JSONObject jsonObject = AppDataCompose.getAppUpdate();
		Request request = new Request(callback);
		request.sendPostData(jsonObject, requestMapping);
		return reqTag;
	}

	/**
	 * 统计分享数据
	 * 
	 * @param userId
	 * @param sourceId
	 * @param type
	 * @param shareType
	 * @param callback
	 * @return
	 */
	public int shareRecordWithUserId(int userId, int sourceId, int type, int shareType, HttpCallback callback) {
		int reqTag = 1012;
		// The four integers are passed to AppDataCompose unchanged and in this order, so callers
		// must keep sourceId, type and shareType in their positions.
		JSONObject jsonObject = AppDataCompose.getAppShareWithUserId(userId, sourceId, type, shareType);
		Request request = new Request(callback);
		request.sendPostData(jsonObject, requestMapping);
		return reqTag;
	}

	/**
	 * 信息举报
	 * 
	 * @param userId
	 * @param sourceId
	 * @param sourceType
	 * @param reportType
	 * @param remark
	 * @param callback
	 * @return
	 */
	public int reportInfoWithUserId(int userId, int sourceId, int sourceType, int reportType, String remark,
			HttpCallback callback) {
		int reqTag = 1013;
		// The argument order here is sourceType, then reportType, which is the reverse of
		// ActivityDataLogic.reportwithUserId.
		JSONObject jsonObject = AppDataCompose.getAppInfoReport(userId, sourceId, sourceType, reportType, remark);
		Request request = new Request(callback);
		request.sendPostData(jsonObject, requestMapping);
		return reqTag;
	}

	/**
	 * 根据模块获取广告
	 * 
	 * @param modelId
	 * @param cityCode
	 * @param topicId
	 * @param callback
	 * @return
	 */
	public int getADWithModelId(String modelId, String cityCode, String topicId, HttpCallback callback) {
		int reqTag = 1014;
		JSONObject jsonObject = AppDataCompose.getADWithModelId(modelId, cityCode, topicId);
		Request request = new Request(callback);
		request.sendPostData(jsonObject, requestMapping);
		return reqTag;
	}

	/**
	 * 获取全量数据
	 * 
	 * @param callback
	 * @return
	 */
	public int getAppDBAction(HttpCallback callback) {
		int reqTag = 1015;
		// getAppDB takes no arguments, so this request body is always the same whoever calls it.
		JSONObject jsonObject = AppDataCompose.getAppDB();
		Request request = new Request(callback);
		request.sendPostData(jsonObject, requestMapping);
		return reqTag;
	}

	public int getBaiduMapPlaceSuggestion(String place, String city, HttpCallback callback) {
		int reqTag = 1016;
		return reqTag;
	}

	public int getQQmapNearData(String coordinate, int page, int pageNum, HttpCallback callback) {
		int reqTag = 1017;
		return reqTag;
	}

	/**
	 * 搜索关键字
	 * 
	 * @param keywordStr
	 * @param callback
	 * @return
	 */
	public int searchKey(String keywordStr, HttpCallback callback) {
		int reqTag = 1018;
		return reqTag;
	}

	/**
	 * 添加统计数据
	 * 
	 * @param coordinate
	 * @param callback
	 * @return
	 */
	public int addAnalyticalData(String coordinate, HttpCallback callback) {
		int reqTag = 1019;
		return reqTag;
	}

	public int getMyAddressBookFriend(int userId, String phone, String phones, HttpCallback callback) {
		int reqTag = 1020;
		return reqTag;
	}

}
