package com.jalmetor.dev.net.reqcompose;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builders for the dynamic (13xxx) requests; every id and paging value is sent as a number.
 */
public class DynamicDataCompose extends BaseDataCompose{
	//	13001功能：发布动态
	//	userId	int	是	用户ID
	//	cityCode	int	是	城市Code
	//	location 	String  是  用户位置
	//	content	String	是	              	动态内容
	//	longitude	double	是	                	经度
	//	latitude	double	是	                	纬度
	//	attachmentList	List	否	                      	附件列表

	public static JSONObject DYNAMIC_publishWithUserId(int userID,int cityCode,String location,String content ,double longitude,double latitude,List<JSONObject> attachmentList
	) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userID);
			bodyJson.put("cityCode", cityCode);
			bodyJson.put("location", location);
			bodyJson.put("content", content);
			bodyJson.put("longitude", longitude);
			bodyJson.put("latitude", latitude);
			// The list is put as is; how org.json serialises a List of JSONObject decides what the
			// server gets.
			bodyJson.put("attachmentList", attachmentList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13001");
	}
//13002	功能：获取全部动态列表
//	参数	类型	必传	描述
//	userId	int	是	当前用户ID
//	page	int	是	页码
//	pageNum	int	是	每页数量
	public static JSONObject DYNAMIC_getAllDynamicListWithUserId(int userID,int page,int pageNum ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userID);
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13002");
	}
//	参数	类型	必传	描述
//	*userId	int	是	当前用户ID
//	queryUserId	int	是	被查询用户ID
//  page	int	是	页码
//	pageNum	int	是	每页数量
	public static JSONObject DYNAMIC_getMyDymaicListWithQueryUserId(int queryUserId,int userID,int page,int pageNum ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("queryUserId", queryUserId);
			bodyJson.put("userId", userID);
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13003");
	}
	//参数	类型	必传	描述
//	circleIds	String	是	需要删除的动态ID列表  格式(1,2,3.....)
//	userId	int	是	当前用户ID
	public static JSONObject DYNAMIC_deleteMyDynamicWithIds(String circleIds,int userID ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("circleIds", circleIds);
			bodyJson.put("userId", userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13004");
	}
	//功能：获取单条动态详情
//	参数	类型	必传	描述
//	circleId	int	是	动态ID
//	userId	int	是	当前用户ID
	public static JSONObject DYNAMIC_getSingleDynamicWithId(int circleId,int userID ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("circleId", circleId);
			bodyJson.put("userId", userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13005");
	}
	//功能：获取动态评论列表
//	参数	类型	必传	描述
//	circleId	int	是	需要查询的动态ID
//	page	int	是	页码
//	pageNum	int	是	每页数量
	public static JSONObject DYNAMIC_getDynamicCommentsWithId(int circleId,int page,int pageNum ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("circleId", circleId);
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13006");
	}
	//	功能：发布评论
	//参数	类型	必传	描述
	//circleId	int	是	发布评论关联动态ID
	//userId	int	是	本人用户ID
	//toUserId	int	是	被评论人用户ID
	//toCommentId	int	是	被评论ID
	//content	String	是	评论内容
	public static JSONObject DYNAMIC_addDynamicCommentsWithId(int circleId,int userID,int toUserID,int toCommentID,String commentContent ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("circleId", circleId);
			bodyJson.put("userId", userID);
			bodyJson.put("toUserId", toUserID);
			bodyJson.put("toCommentId", toCommentID);
			bodyJson.put("content", commentContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13007");
	}
	//功能：删除自己的评论
	//参数	类型	必传	描述
	//commentId	int	是	评论ID
	//userId	int	是	当前用户ID
	//circleId	int	是	动态ID
	public static JSONObject DYNAMIC_deleteDynamicCommentWithCommentID(int commentID,int circleId,int userId ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("commentId", commentID);
			bodyJson.put("circleId", circleId);
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13008");
	}
	//功能：点赞动态
	//参数	类型	必传	描述
	//circleId	int	是	动态ID
	//userId	int	是	当前用户ID
	public static JSONObject DYNAMIC_zanDynamicWithCircleId(int circleId,int userId ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("circleId", circleId);
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13009");
	}
	//功能：取消点赞动态
//	参数	类型	必传	描述
//	circleId	int	是	动态ID
//	userId	int	是	当前用户ID
	public static JSONObject DYNAMIC_cancelZanDynamicWithCircleId(int circleId,int userId ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("circleId", circleId);
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "13010");
	}


	
}
