/*
 * Builds request bodies for activity operations. Each static method fills a JSONObject with its
 * arguments under fixed keys and returns what the inherited bodySet gives for that object and a
 * code string; the fifteen methods use fifteen distinct codes. The methods share no state and need
 * no call order. A JSONException while filling is only printed, so the partly filled object still
 * goes to bodySet.
 */
package com.jalmetor.dev.net.reqcompose;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDataCompose extends BaseDataCompose {
	/**
	 * Unlike the other methods, this one writes into the caller's data object, so that object
	 * keeps the attachmentList key afterwards; a null data throws NullPointerException, which the
	 * JSONException catch does not stop.
	 */
	public static JSONObject ACTIVITY_createActivity(JSONObject data,
			List<JSONObject> attachmentList) {
		try {
			data.put("attachmentList", attachmentList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bodySet(data, "50001");
	}

	/**
	 * Int arguments become JSON numbers, so a userId of 7 is sent as 7, while the String userId of
	 * the attend method below is sent as text, "7".
	 */
	public static JSONObject ACTIVITY_getListOfActivitiesWithUserid(
			int userId, int page, int pageNum, int cityCode, int queryFlag) {
		JSONObject data = new JSONObject();
		try {
			data.put("userId", userId);
			data.put("page", page);
			data.put("pageNum", pageNum);
			data.put("page", page);
			data.put("cityCode", cityCode);
			data.put("queryFlag", queryFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bodySet(data, "50002");
	}

	public static JSONObject ACTIVITY_attendActivityWithUsetInfo(
			String activityId, String userId, String age, String gender,
			String remark, String contactName, String contactPhone) {
		JSONObject data = new JSONObject();
		try {
			data.put("activityId", activityId);
			data.put("userId", userId);
			data.put("age", age);
			data.put("gender", gender);
			data.put("remark", remark);
			data.put("contactName", contactName);
			data.put("contactPhone", contactPhone);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bodySet(data, "50003");
	}

	/**
	 * Here queryFlag is a String and is sent as JSON text, whereas the list query above sends
	 * queryFlag as a number.
	 */
	public static JSONObject ACTIVITY_queryMyActivitiesWithUsetId(
			String userId, String queryFlag) {
		JSONObject data = new JSONObject();
		try {
			data.put("userId", userId);
			data.put("queryFlag", queryFlag);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bodySet(data, "50005");

	}

	public static JSONObject ACTIVITY_deleteActivitiesWithId(String ids) {
		JSONObject data = new JSONObject();
		try {
			// The ids argument goes under the key id as one string, without splitting.
			data.put("id", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50004");
	}

	public static JSONObject ACTIVITY_commentActivitiesWithUserId(int userId,
			int activityId, int toUserId, int toCommentId, String content) {
		JSONObject data = new JSONObject();
		try {
			data.put("userId", userId);
			data.put("activityId", activityId);
			data.put("toUserId", toUserId);
			data.put("toCommentId", toCommentId);
			data.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50008");
	}

	/**
	 * page and pageNum are passed through as given; no range check is made, so zero or negative
	 * values reach bodySet unchanged.
	 */
	public static JSONObject ACTIVITY_queryCommentWithActivityId(int activityId,
			int page, int pageNum) {
		JSONObject data = new JSONObject();
		try {
			data.put("activityId", activityId);
			data.put("page", page);
			data.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50009");

	}

	public static JSONObject ACTIVITY_reportwithUserId(int userId,
			int sourceId, int reportType, int sourceType, String remark) {
		JSONObject data = new JSONObject();
		try {
			data.put("userId", userId);
			data.put("sourceId", sourceId);
			data.put("reportType", reportType);
			data.put("sourceType", sourceType);
			data.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50006");

	}

	/**
	 * 获取活动类型数据
	 * 
	 * @return
	 */
	public static JSONObject ACTIVITY_queryActivityType() {
		JSONObject data = new JSONObject();

		// Nothing is put, so no JSONException can arise and an empty object goes to bodySet.
		return bodySet(data, "50010");
	}

	public static JSONObject ACTIVITY_collectionActivityWithUserId(int userId,
			int activityId) {
		JSONObject data = new JSONObject();
		try {
			data.put("userId", userId);
			data.put("activityId", activityId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50007");
	}

	public static JSONObject ACTIVITY_getActivityDetailInfoWithUserId(
			int userId, int createUserId, int activityId) {
		JSONObject data = new JSONObject();
		try {
			data.put("userId", userId);
			data.put("createUserId", createUserId);
			data.put("activityId", activityId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50011");
	}

	public static JSONObject ACTIVITY_ModifyActivityPhotoWithActivityId(
			int activityId, int userId, String photos) {
		JSONObject data = new JSONObject();
		// The puts run in a different order from the parameters, which has no effect because
		// JSONObject keys carry no order.
		try {
			data.put("userId", userId);
			data.put("photos", photos);
			data.put("activityId", activityId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50014");
	}

	public static JSONObject ACTIVITY_getHisActivityInfoWithCreateUserId(
			String createUserId) {
		JSONObject data = new JSONObject();
		try {
			data.put("createUserId", createUserId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50012");
	}

	public static JSONObject ACTIVITY_getHisActivityListWithCreateUserId(
			String createUserId, String userId) {
		JSONObject data = new JSONObject();
		try {
			data.put("createUserId", createUserId);
			data.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50013");
	}

	public static JSONObject ACTIVITY_deleteMyActivityUnendWithDelActivityList(
			String delActivityList) {
		JSONObject data = new JSONObject();
		try {
			// The list arrives as a single string and is stored as a string value, not turned into
			// a JSON array.
			data.put("delActivityList", delActivityList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(data, "50015");
	}
}
