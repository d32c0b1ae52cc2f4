/*
 * Builds and sends the activity requests to the endpoint held in requestMapping, always through
 * one shared instance. Each public method asks ActivityDataCompose for a JSON body, wraps the
 * caller's HttpCallback in a new Request, posts the body and returns a fixed integer tag. The tag
 * lets a caller tell apart the requests it started. The create and photo-modify methods also walk
 * a mixed image list: they give each AttachmentListDTO entry its 1-based list position as sortNo
 * and upload file parts with the JSON through sendPostFileData. requestMapping is the only state
 * shared between calls, so the methods need no call order.
 */
package com.jalmetor.dev.net.reqlogic;

import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.datareq.FormFileBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;
import com.jalmetor.dev.net.reqcompose.ActivityDataCompose;
import com.jalmetor.dev.net.reqcompose.AppDataCompose;
import com.jalmetor.dev.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDataLogic extends BaseDataLogic {

	// 单例
	private static final ActivityDataLogic single = new ActivityDataLogic();

	/**
	 * The constructor is private, so the eagerly built instance returned by getInstance is the
	 * only one. It also fixes the endpoint that every method in this class posts to.
	 */
	private ActivityDataLogic() {
		requestMapping = "apiActivity.action";
	}

	public static ActivityDataLogic getInstance() {
		return single;
	}

	/**
	 * 创建活动
	 * 
	 * @param params
	 * @param cpURL
	 * @param img
	 * @param callback
	 * @return
	 */
	public int createActivityParamsDict(JSONObject params, String cpURL, List<Object> img ,HttpCallback callback) {
		// The tag is only returned to the caller and is never handed to Request, so a caller that
		// reuses one HttpCallback must keep track of which tag it got back.
		int reqTag = 50001;
		FormFileBean formFileBean = new FormFileBean();
		formFileBean.fileName = "photo.png";
		formFileBean.formKey = "photo";
		// Reads the file at cpURL into bytes for the cover part, which is sent under form key
		// photo with the file name photo.png.
		formFileBean.formFileData = formFileBean.getFileByteArr(cpURL);

		List<JSONObject> imgList = new ArrayList<JSONObject>();
		try {
			// img must not be null. sortNo is counted over the whole list, so in [other, dto, dto]
			// the two DTOs get sortNo 2 and 3, not 1 and 2.
			for (int i = 0; i < img.size(); i++) {
				Object object = img.get(i);
				// The match is on the exact runtime class name, so subclasses of AttachmentListDTO
				// and objects of other types are left out of imgList. They are still handed to
				// mutableImageWithData1 below.
				if (object.getClass().getName().equals(AttachmentListDTO.class.getName())) {
					AttachmentListDTO dto = (AttachmentListDTO) object;
					// This writes into the caller's own DTO object, so the caller sees the new
					// sortNo after the call returns.
					dto.sortNo = i + 1;
					// The DTO is serialised by JsonUtil and then parsed into an org.json
					// JSONObject, because the compose method takes a list of JSONObject.
					String dynamicImgListStr = JsonUtil.toJson(dto);
					JSONObject jsonObject = new JSONObject(dynamicImgListStr);
					imgList.add(jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject reqData = ActivityDataCompose.ACTIVITY_createActivity(params, imgList);

		// The attachment parts go under form key attachments and come first, and the cover part is
		// appended last.
		List<FormFileBean> formFiles = AppDataCompose.mutableImageWithData1(img, "attachments");
		formFiles.add(formFileBean);
		// Each call builds a new Request, so every request carries only the callback passed to
		// that call.
		Request request = new Request(callback);
		request.sendPostFileData(reqData, requestMapping, formFiles);
		return reqTag;
	}

	/**
	 * 活动列表 GetTheListOfActivitiesWithUserid
	 */
	public int getTheListOfActivitiesWithUserid(int userId, int page, int pageSize, int citycode, int filterid,
			HttpCallback callback) {
		int reqTag = 50002;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_getListOfActivitiesWithUserid(userId, page, pageSize,
				citycode, filterid);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 报名参加活动
	 */
	public int attendActivityWithUsetInfo(String activityId, String userId, String age, String gender, String remark,
			String contactName, String contactPhone, HttpCallback callback) {
		int reqTag = 50003;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_attendActivityWithUsetInfo(activityId, userId, age,
				gender, remark, contactName, contactPhone);

		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 删除活动
	 * 
	 * @param activityId
	 * @param callback
	 * @return
	 */
	public int deleteActivitieWithIds(String activityId, HttpCallback callback) {
		int reqTag = 50004;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_deleteActivitiesWithId(activityId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 查询我的活动
	 * 
	 * @param userId
	 * @param queryFlag
	 * @param callback
	 * @return
	 */
	public int queryMyActivitiesWithUsetId(String userId, String queryFlag, HttpCallback callback) {
		int reqTag = 50005;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_queryMyActivitiesWithUsetId(userId, queryFlag);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 活动信息举报
	 * 
	 * @param userId
	 * @param sourceId
	 * @param reportType
	 * @param sourceType
	 * @param remark
	 * @param callback
	 * @return
	 */
	public int reportwithUserId(int userId, int sourceId, int reportType, int sourceType, String remark,
			HttpCallback callback) {
		int reqTag = 50006;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_reportwithUserId(userId, sourceId, reportType, sourceType,
				remark);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * collectionActivityWithUserId
	 * 
	 * @param userId
	 * @param activityId
	 * @param callback
	 * @return
	 */
	public int collectionActivityWithUserId(int userId, int activityId, HttpCallback callback) {
		int reqTag = 50007;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_collectionActivityWithUserId(userId, activityId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * commentActivityWithUserId
	 * 
	 * @param userId
	 * @param activityId
	 *            活动ID
	 * @param toUserId
	 *            回复用户的ID
	 * @param replyId
	 *            回复commentID 0表示直接回复
	 * @param comment
	 *            内容
	 * @param callback
	 * @return
	 */
	public int commentActivityWithUserId(int userId, int activityId, int toUserId, int replyId, String comment,
			HttpCallback callback) {
		int reqTag = 50008;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_commentActivitiesWithUserId(userId, activityId, toUserId,
				replyId, comment);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * queryCommentWithActivityId
	 * 
	 * @param actityvityId
	 * @param pageIndex
	 * @param pageSize
	 * @param callback
	 * @return
	 */
	public int queryCommentWithActivityId(int actityvityId, int pageIndex, int pageSize, HttpCallback callback) {
		int reqTag = 50009;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_queryCommentWithActivityId(actityvityId, pageIndex, pageSize);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * queryActivityType
	 * 
	 * @param callback
	 * @return
	 */
	public int queryActivityType(HttpCallback callback) {
		int reqTag = 50010;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_queryActivityType();
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 活动详情页
	 * 
	 * @param callback
	 * @return
	 */
	public int getActivityDetailInfoWithUserId(int userId, int createUserId, int activityId, HttpCallback callback) {
		int reqTag = 50011;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_getActivityDetailInfoWithUserId(userId, createUserId,
				activityId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 修改活动照片
	 * 
	 * @param activityId
	 * @param userId
	 * @param delImg
	 * @param img
	 * @param lastId
	 * @param callback
	 * @return
	 */
	public int ModifyActivityPhotoWithActivityId(int activityId, int userId, String delImg, List<Object> img,
			int lastId, HttpCallback callback) {
		int reqTag = 50014;
		List<JSONObject> imgList = new ArrayList<JSONObject>();
		try {
			// This is the same pass as in createActivityParamsDict: AttachmentListDTO entries get
			// their 1-based position in the full list as sortNo, written into the caller's
			// objects.
			for (int i = 0; i < img.size(); i++) {
				Object object = img.get(i);
				if (object.getClass().getName().equals(AttachmentListDTO.class.getName())) {
					AttachmentListDTO dto = (AttachmentListDTO) object;
					dto.sortNo = i + 1;
					String dynamicImgListStr = JsonUtil.toJson(dto);
					JSONObject jsonObject = new JSONObject(dynamicImgListStr);
					imgList.add(jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The JSON body carries only activityId, userId and delImg, and the images travel as file
		// parts.
		JSONObject reqData = ActivityDataCompose.ACTIVITY_ModifyActivityPhotoWithActivityId(activityId, userId,
				delImg);

		// Unlike creation, the image parts here use mutableImageWithData under form key photo, and
		// no separate cover part is added.
		List<FormFileBean> formFiles = AppDataCompose.mutableImageWithData(img, "photo");
		Request request = new Request(callback);
		request.sendPostFileData(reqData, requestMapping, formFiles);
		return reqTag;

	}

	/**
	 * 获取TA的活动信息
	 * 
	 * @param queryUserId
	 * @param callback
	 * @return
	 */
	public int getHisActivityInfoWithCreateUserId(String queryUserId, HttpCallback callback) {
		int reqTag = 50012;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_getHisActivityInfoWithCreateUserId(queryUserId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 获取TA的活动列表
	 * 
	 * @param queryUserId
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int getHisActivityListWithCreateUserId(String queryUserId, String userId, HttpCallback callback) {
		int reqTag = 50013;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_getHisActivityListWithCreateUserId(queryUserId, userId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 删除我未结束的活动
	 * 
	 * @param delActivityList
	 * @param callback
	 * @return
	 */
	public int deleteMyActivityUnendWithDelActivityList(String delActivityList, HttpCallback callback) {
		int reqTag = 50014;
		JSONObject reqData = ActivityDataCompose.ACTIVITY_deleteMyActivityUnendWithDelActivityList(delActivityList);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

}
