/*
 * Turns talent-show actions (show lists, likes, comments, topics, posts, rankings and banners)
 * into POSTs to "apiShowPost.action", set once by the private constructor of this singleton into
 * the requestMapping field inherited from BaseDataLogic. Most methods build a JSONObject with a
 * static TalentDataCompose builder, wrap the caller's HttpCallback in a new Request, send it with
 * sendPostData and return a fixed tag from the 100s. Publishing a post is the one upload: it turns
 * attachment objects into JSON for the request data and sends local images as multipart parts.
 * Responses reach the caller only through the callback; the returned tag is never passed to the
 * Request.
 */
package com.jalmetor.dev.net.reqlogic;

import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.datareq.FormFileBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;
import com.jalmetor.dev.net.reqcompose.AppDataCompose;
import com.jalmetor.dev.net.reqcompose.TalentDataCompose;
import com.jalmetor.dev.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TalentDataLogic extends BaseDataLogic{
	
	/**
	 * Built once when the class loads; the private constructor keeps it the only instance.
	 */
	private static final TalentDataLogic single = new TalentDataLogic();
	
	private TalentDataLogic () {
		// This value replaces the resume endpoint for every call from this class, since each logic
		// class sets its own requestMapping.
		requestMapping = "apiShowPost.action";
	}
	
	public static TalentDataLogic getInstance() {
		return single;
	}
	
	// 获取本地才艺列表
	public int getTalentSubCataWithComplete (HttpCallback callback) {
		return 0;
	}
	
	// 获取秀列表
	public int getTalentShowListUserId (int userid, int topicId, int fromOffset, int pagesize, HttpCallback callback) {
		// fromOffset and pagesize are passed through as given; the sign and range of each are left
		// to the composer.
		final int tag = 102;
		
		JSONObject data = TalentDataCompose.TALENT_GetShowList(userid, topicId, fromOffset, pagesize);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 秀赞操作
	public int zanTalentWithPostsId (int postsId, int topicId, int userId, HttpCallback callback) {
		final int tag = 103;
		// Like (103) and cancel like (104) send the same three ids and differ only in the composer
		// used and the tag returned.
		JSONObject data = TalentDataCompose.TALENT_ZanActionWithPostsId(postsId, topicId, userId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 秀取消赞操作
	public int zanCancelTalentWithPostsId (int postsId, int topicId, int userId, HttpCallback callback) {
		final int tag = 104;
		JSONObject data = TalentDataCompose.TALENT_ZanCancelActionWithPostsId(postsId, topicId, userId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 获取秀列表评论
	public int getTalentShowCommentListWithPostsId (int postsid, int fromOffset, int pagesize, HttpCallback callback) {
		final int tag = 106;
		JSONObject data = TalentDataCompose.TALENT_GetCommentListWithPostsId(postsid, fromOffset, pagesize);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 评论秀
	public int addCommentTalentShowWithPostsId (int postsId,int topicId, int userId, String comment, int destuserId, int destCommentId, HttpCallback callback) {
		final int tag = 107;
		// Both target ids are forwarded as given with the comment text, which is not checked for
		// empty here.
		JSONObject data = TalentDataCompose.TALENT_addCommentWithPostsId(postsId, topicId, userId, comment, destuserId, destCommentId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 秀删除评论
	public int deleteCommentTalentShowWithPostsId (int postsId,int commentId, HttpCallback callback) {
		final int tag = 108;
		JSONObject data = TalentDataCompose.TALENT_deleteCommentWithPostsId(postsId, commentId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 获取秀话题列表
	public int getTalentShowThemeListComplete (HttpCallback callback) {
		final int tag = 105;
		// The topic list request takes no arguments; the composer builds the whole body.
		JSONObject data = TalentDataCompose.TALENT_getThemeList();
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 搜索话题
	public int searchThemeWithSearchText (String searchText, HttpCallback callback) {
		return 109;
	}
	
	// 发表秀
	public int publishPostsWithParams (JSONObject params, List<Object> imageArr, HttpCallback callback) {
		final int tag = 110;
		
		List<JSONObject> attendList = new ArrayList<JSONObject>();
		try {
			// As in the resume uploads, only exact AttachmentListDTO items match, and sortNo is
			// the index in the whole list plus one, so [path, attach] gives the attachment 2.
			for (int i = 0; i < imageArr.size(); i++) {
				Object imgItem = imageArr.get(i);
				if (imgItem.getClass().getName().equals(AttachmentListDTO.class.getName())) {
					AttachmentListDTO attach = (AttachmentListDTO) imgItem;
					attach.sortNo = i+1;
					attendList.add(new JSONObject(JsonUtil.toJson(attach)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Here the attachment JSON list does go into the request data, together with the caller's
		// params.
		JSONObject data = TalentDataCompose.TALENT_publishPosts(params, attendList);
		// Uses mutableImageWithData1, not the mutableImageWithData used by the resume modify call,
		// with "photo" as the form key.
		List<FormFileBean> fileList = AppDataCompose.mutableImageWithData1(imageArr,"photo");
		
		Request request = new Request(callback);
		request.sendPostFileData(data, requestMapping, fileList);
		return tag;
	}
	
	// 获取推荐贴(贴列表)
	/**
	 * @param themeid 话题Id
	 * @param callback 
	 * @return
	 */
	public int getRecommendPostListWithTopicId (int themeid, HttpCallback callback) {
		final int tag = 112;
		JSONObject data = TalentDataCompose.TALENT_getRecommendPostListWithTopicId(themeid);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 获取活动配置信息
	/**
	 * @param topicId 话题Id
	 * @param cityCode 城市代码
	 * @param callback
	 * @return
	 */
	public int getMatchesWithTopicId (int topicId, int cityCode, HttpCallback callback) {
		final int tag = 113;
		// The city code is an int here, while the resume filter call takes it as a String.
		JSONObject data = TalentDataCompose.TALENT_getMatchesWithTopicId(topicId, cityCode);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 获取秀的详情
	/**
	 * @param postsId 帖Id
	 * @param fromOffset 起始位置
	 * @param pagesize 加载页数
	 * @param callback
	 * @return
	 */
	public int getPostDetailWithPostsId (int postsId, int fromOffset, int pagesize, HttpCallback callback) {
		final int tag = 114;
		JSONObject data = TalentDataCompose.TALENT_getPostDetailWithPostsId(postsId, fromOffset, pagesize);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 根据城市获取往期排行榜
	/**
	 * @param city 不填为全国
	 * @param fromOffset 起始位置
	 * @param pagesize 加载页数
	 * @param callback
	 * @return
	 */
	public int getHistoryRankWithCityCode (String city, String fromOffset, String pagesize, HttpCallback callback) {
		final int tag = 115;
		// Unlike the other paged calls, offset and page size are strings here and go to the
		// composer as given.
		JSONObject data = TalentDataCompose.TALENT_getHistoryRankWithCityCode(city, fromOffset, pagesize);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	// 获取话题的轮播内容
	/**
	 * @param topicId 话题Id
	 * @param cityCode 城市代码
	 * @param callback
	 * @return
	 */
	public int getTopicBannerWithTopicId (int topicId, int cityCode, HttpCallback callback) {
		final int tag = 116;
		// Same arguments as the activity config call, but a different composer and tag 116.
		JSONObject data = TalentDataCompose.TALENT_getTopicBannerWithTopicId(topicId, cityCode);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

}
