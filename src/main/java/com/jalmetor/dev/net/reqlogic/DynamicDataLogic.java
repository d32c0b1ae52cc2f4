/*
 * Builds and sends the circle post requests to the circle endpoint through one shared instance:
 * publishing, listing, fetching, deleting, commenting and liking. Each method gets a JSON body
 * from DynamicDataCompose and hands it, with requestMapping, to a new Request bound to the
 * caller's HttpCallback. It then returns a fixed integer tag. Only publishing uploads files: it
 * turns the AttachmentListDTO entries of the image list into JSON metadata with a 1-based sortNo,
 * then sends the whole list as form file parts under the key photo.
 */
package com.jalmetor.dev.net.reqlogic;

import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.datareq.FormFileBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;
import com.jalmetor.dev.net.reqcompose.AppDataCompose;
import com.jalmetor.dev.net.reqcompose.DynamicDataCompose;
import com.jalmetor.dev.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDataLogic extends BaseDataLogic {

	// 单例
	private static final DynamicDataLogic single = new DynamicDataLogic();

	/**
	 * Private, so the instance returned by getInstance is the only one. It fixes the endpoint used
	 * by every method below.
	 */
	private DynamicDataLogic() {
		requestMapping = "apiCircle.action";
	}

	public static DynamicDataLogic getInstance() {
		return single;
	}

	/**
	 * 创建动态
	 * 
	 * @param userId
	 * @param cityCode
	 * @param address
	 * @param content
	 * @param longitude
	 * @param latitude
	 * @param imageArr
	 * @param callback
	 * @return
	 */
	public int publishWithUserId(int userId, int cityCode, String address, String content, double longitude,
			double latitude, List<Object> imageArr, HttpCallback callback) {
		// The tag is only returned to the caller. Request receives just the callback, so matching
		// a response to its tag is up to the caller.
		int reqTag = 13001;
		List<JSONObject> imgList = new ArrayList<JSONObject>();
		try {
			// imageArr must not be null. sortNo comes from the position in the full list, so
			// entries that are not DTOs still use up a number: with [file, dto] the DTO gets 2.
			for (int i = 0; i < imageArr.size(); i++) {
				Object object = imageArr.get(i);
				// The match is on the exact class name, so subclasses and other objects are kept
				// out of the metadata list. They are still passed to mutableImageWithData below.
				if (object.getClass().getName().equals(AttachmentListDTO.class.getName())) {
					AttachmentListDTO dto = (AttachmentListDTO) object;
					// This changes the caller's own DTO objects, so the new sortNo stays on them
					// after the call.
					dto.sortNo = i + 1;
					String dynamicImgListStr = JsonUtil.toJson(dto);
					JSONObject jsonObject = new JSONObject(dynamicImgListStr);
					imgList.add(jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Longitude is passed before latitude, so callers must keep the two doubles in that order.
		JSONObject reqData = DynamicDataCompose.DYNAMIC_publishWithUserId(userId, cityCode, address, content, longitude,
				latitude, imgList);

		// The whole imageArr goes here, not just the DTO entries. mutableImageWithData decides
		// which entries become file parts.
		List<FormFileBean> formFiles = AppDataCompose.mutableImageWithData(imageArr, "photo");
		Request request = new Request(callback);
		request.sendPostFileData(reqData, requestMapping, formFiles);
		return reqTag;
	}

	/**
	 * 全部动态列表
	 * 
	 * @param userId
	 * @param page
	 * @param rows
	 * @param callback
	 * @return
	 */
	public int getAllDynamicListWithUserId(int userId, int page, int rows, HttpCallback callback) {
		int reqTag = 13002;
		// page and rows are passed through unchanged, so any paging rules belong to the compose
		// method and the server.
		JSONObject reqData = DynamicDataCompose.DYNAMIC_getAllDynamicListWithUserId(userId, page, rows);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 我的动态列表
	 * 
	 * @param queryUserId
	 * @param userId
	 * @param page
	 * @param rows
	 * @param callback
	 * @return
	 */
	public int getMyDymaicListWithQueryUserId(int queryUserId, int userId, int page, int rows, HttpCallback callback) {
		int reqTag = 13003;
		JSONObject reqData = DynamicDataCompose.DYNAMIC_getMyDymaicListWithQueryUserId(queryUserId, userId, page, rows);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 删除我的动态
	 * 
	 * @param deleteCircleIDs
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int deleteMyDynamicWithIds(String deleteCircleIDs, int userId, HttpCallback callback) {
		int reqTag = 13004;
		// All ids travel as the single string the caller builds, so several posts can be deleted
		// in one request.
		JSONObject reqData = DynamicDataCompose.DYNAMIC_deleteMyDynamicWithIds(deleteCircleIDs, userId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 查询单条动态
	 * 
	 * @param circleId
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int getSingleDynamicWithId(int circleId, int userId, HttpCallback callback) {
		int reqTag = 13005;
		JSONObject reqData = DynamicDataCompose.DYNAMIC_getSingleDynamicWithId(circleId, userId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 查询动态评论
	 * 
	 * @param circleId
	 * @param page
	 * @param rows
	 * @param callback
	 * @return
	 */
	public int getDynamicCommentsWithId(int circleId, int page, int rows, HttpCallback callback) {
		int reqTag = 13006;
		JSONObject reqData = DynamicDataCompose.DYNAMIC_getDynamicCommentsWithId(circleId, page, rows);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 添加动态评论
	 * 
	 * @param circleId
	 * @param userId
	 * @param toUserId
	 * @param commentId
	 * @param content
	 * @param callback
	 * @return
	 */
	public int addDynamicCommentsWithId(int circleId, int userId, int toUserId, int commentId, String content,
			HttpCallback callback) {
		int reqTag = 13007;
		// commentId is passed next to toUserId, so a reply can name both the comment it answers
		// and that comment's author.
		JSONObject reqData = DynamicDataCompose.DYNAMIC_addDynamicCommentsWithId(circleId, userId, toUserId, commentId,
				content);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 删除动态评论
	 * 
	 * @param commtentId
	 * @param circleId
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int deleteDynamicCommentWithCommentID(int commtentId, int circleId, int userId, HttpCallback callback) {
		int reqTag = 13008;
		// The comment id, the post id and the user id all go into the body, so a delete names both
		// the comment and the post it belongs to.
		JSONObject reqData = DynamicDataCompose.DYNAMIC_deleteDynamicCommentWithCommentID(commtentId, circleId, userId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 点赞
	 * 
	 * @param circleId
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int zanDynamicWithCircleId(int circleId, int userId, HttpCallback callback) {
		int reqTag = 13009;
		JSONObject reqData = DynamicDataCompose.DYNAMIC_zanDynamicWithCircleId(circleId, userId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}

	/**
	 * 取消点赞
	 * 
	 * @param circleId
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int cancelZanDynamicWithCircleId(int circleId, int userId, HttpCallback callback) {
		int reqTag = 13002;
		JSONObject reqData = DynamicDataCompose.DYNAMIC_cancelZanDynamicWithCircleId(circleId, userId);
		Request request = new Request(callback);
		request.sendPostData(reqData, requestMapping);
		return reqTag;
	}
}
