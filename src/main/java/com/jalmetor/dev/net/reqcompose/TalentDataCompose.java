/*
 * Builds request bodies for topics, posts, likes, comments, matches, rankings and banners. Each
 * static method puts its arguments into a new JSONObject under fixed keys and passes it, with a
 * method-specific code string, to the inherited bodySet, returning that call's result. The methods
 * hold no state and are independent of one another. A JSONException while filling is printed, and
 * the partial object is still passed on.
 */
package com.jalmetor.dev.net.reqcompose;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TalentDataCompose extends BaseDataCompose {

	// 拉取话题分类
	public static JSONObject TALENT_GetSubjectCatagory() {
		// No field is put, so an empty object goes to bodySet and nothing here can throw a
		// JSONException. The theme list request below works the same way.
		JSONObject jObject = new JSONObject();
		return bodySet(jObject, "30008");
	}

	// 拉取话题帖子列表
	public static JSONObject TALENT_GetShowList(int userId, int topicId,int pageNum,int page) {
		// The parameters arrive as pageNum then page, the reverse of the page-then-pageNum order
		// in the resume builders. Callers must pass them in this order.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			jObject.put("topicId", topicId);
			jObject.put("pageNum", pageNum);
			jObject.put("page", page);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30001");
	}

	// 点赞帖子
	public static JSONObject TALENT_ZanActionWithPostsId(int postsId, int topicId,int userId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("postsId", postsId);
			jObject.put("topicId", topicId);
			jObject.put("userId", userId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30002");
	}

	// 取消帖子点赞
	public static JSONObject TALENT_ZanCancelActionWithPostsId(int postsId, int topicId,int userId) {
		// Like and unlike build identical bodies from the same three ints. Only the code differs:
		// 30002 above, 30003 here.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("postsId", postsId);
			jObject.put("topicId", topicId);
			jObject.put("userId", userId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30003");
	}

	// 获取评论列表
	public static JSONObject TALENT_GetCommentListWithPostsId(int postsId,int pageNum,int page) {
		// pageNum again comes before page in the parameter list.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("postsId", postsId);
			jObject.put("pageNum", pageNum);
			jObject.put("page", page);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30005");
	}

	// 添加评论
	public static JSONObject TALENT_addCommentWithPostsId(int postsId, int topicId,
			int userId, String content, int toUserId,int toCommentId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("postsId", postsId);
			jObject.put("topicId", topicId);
			jObject.put("userId", userId);
			jObject.put("content", content);
			// toUserId and toCommentId are ints, so both keys are always sent. A null content
			// string, by contrast, drops the content key.
			jObject.put("toUserId", toUserId);
			jObject.put("toCommentId", toCommentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30004");
	}

	// 删除评论
	public static JSONObject TALENT_deleteCommentWithPostsId(int postsId,int commentId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("postsId", postsId);
			jObject.put("commentId", commentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30006");
	}

	// 获取主题列表
	public static JSONObject TALENT_getThemeList() {
		JSONObject jObject = new JSONObject();

		return bodySet(jObject, "30009");
	}

	// 发布帖子及附件
	public static JSONObject TALENT_publishPosts(JSONObject posts, List<JSONObject> attachmentList) {
		JSONObject jObject = new JSONObject();
		try {
			// The posts object is nested whole under postsEntity and the list under
			// attachmentList. A null posts argument leaves postsEntity out.
			jObject.put("postsEntity", posts);
			jObject.put("attachmentList", attachmentList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30007");
	}

	// 自定义主题
	public static JSONObject TALENT_createThemeWithUserId(int userId, int categoryId,
			String name, String remark) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			jObject.put("categoryId", categoryId);
			jObject.put("name", name);
			jObject.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30011");
	}

	// 获取推荐帖子列表
	public static JSONObject TALENT_getRecommendPostListWithTopicId(int topicId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("topicId", topicId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30013");
	}

	// 获取主题的比赛信息
	public static JSONObject TALENT_getMatchesWithTopicId(int topicId, int cityCode) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("topicId", topicId);
			// cityCode is an int here, while the resume builders take it as a String. The key name
			// is the same either way.
			jObject.put("cityCode", cityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30012");
	}

	// 获取帖子详情
	public static JSONObject TALENT_getPostDetailWithPostsId(int postId, int page, int pageNum) {
		JSONObject jObject = new JSONObject();
		try {
			// The postId parameter is sent under the key postsId.
			jObject.put("postsId", postId);
			jObject.put("page", page);
			jObject.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30014");
	}

	// 获取往期排行榜
	public static JSONObject TALENT_getHistoryRankWithCityCode(String cityId,String page, String pageNum) {
		JSONObject jObject = new JSONObject();
		try {
			// cityId is sent under the key cityCode. page and pageNum are Strings in this method,
			// so they go out as JSON strings rather than the numbers used elsewhere.
			jObject.put("cityCode", cityId);
			jObject.put("page", page);
			jObject.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30015");
	}

	// 获取主题横幅
	public static JSONObject TALENT_getTopicBannerWithTopicId(int topicId, int cityCode) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("topicId", topicId);
			jObject.put("cityCode", cityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "30016");
	}
}
