/*
 * Builds the request envelopes for app-level and group-related server calls. Each static builder
 * fills a fresh JSONObject body with its arguments and, for many calls, with fields of the
 * logged-in user read from AppData. It then hands the body to the inherited bodySet with a fixed
 * business code that selects the server operation. A JSONException inside a builder is printed and
 * swallowed, so the request is still returned, holding only the keys put before the failure. The
 * mutable*WithData helpers are separate: they turn a list of local file paths into FormFileBean
 * entries for a multipart upload under one form key, naming each file by its list position.
 */
package com.jalmetor.dev.net.reqcompose;

import com.avos.avoscloud.AVUser;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.net.http.datareq.FormFileBean;
import com.jalmetor.dev.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDataCompose extends  BaseDataCompose {
	
	/**
	 * devType "1" in the body is the same value the header sends for Android.
	 */
	public static JSONObject getAppUpdate() {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("devType", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "10003");
	}

	public static JSONObject getAppShareWithUserId(int userId,int sourceId,int type,int shareType) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("sourceId", sourceId);
			bodyJson.put("type", type);
			bodyJson.put("shareType", shareType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "10001");
	}
	public static JSONObject getAppInfoReport(int userId,int sourceId,int sourceType,int reportType,String remark) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("sourceId", sourceId);
			bodyJson.put("sourceType", sourceType);
			bodyJson.put("reportType", reportType);
			bodyJson.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "10002");
	}
	public static JSONObject getADWithModelId(String modelId,String cityCode,String topicId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("modelId", modelId);
			bodyJson.put("topicId", topicId);
			bodyJson.put("cityCode", cityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "10004");
	}
	/**
	 * Unlike the two-argument overload, this one sends the city code under the key provinceCode,
	 * adds no paging fields and uses business code 60029.
	 */
	public static JSONObject queryProvinceGroups(String cityCode) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", AppData.getInstance().getLoginUser().getUserId()+"");
			bodyJson.put("libGroupId", AppData.getInstance().getLoginUser().getLibGroupid());
			bodyJson.put("provinceCode", cityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60029");
	}
	/**
	 * All paging values are sent as strings here, so pageNum 10 and page 2 become "10" and "2";
	 * getGroupPublishData and getCollectionList send them as JSON numbers instead, so keep each
	 * call's value types when editing.
	 */
	public static JSONObject queryGroupsByFilter(String groupIds,String provinceCode,String cityCode,String filterName,int pageNum,int page) {
		JSONObject bodyJson = new JSONObject();
		try{
			bodyJson.put("userId", AppData.getInstance().getLoginUser().getUserId()+"");
			bodyJson.put("libGroupIds",groupIds);
			bodyJson.put("provinceCode",provinceCode);
			bodyJson.put("cityCode",cityCode);
			bodyJson.put("groupName",filterName);
			bodyJson.put("pageNum",""+pageNum);
			bodyJson.put("page",""+page);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60032");
	}
	public static JSONObject queryMyGroups() {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", AppData.getInstance().getLoginUser().getUserId()+"");
			// Integer.MAX_VALUE becomes the string "2147483647", so page 1 is asked to hold every
			// group of the user in a single response.
			bodyJson.put("pageNum",""+Integer.MAX_VALUE);
			bodyJson.put("page","1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60033");
	}
	public static JSONObject queryLibGroups(int pageNo) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", AppData.getInstance().getLoginUser().getUserId()+"");
			bodyJson.put("libGroupId", AppData.getInstance().getLoginUser().getLibGroupid());
			// The page size is fixed at ten, and pageNo is passed through unchanged, so the caller
			// decides whether counting starts at 0 or 1.
			bodyJson.put("pageNum","10");
			bodyJson.put("page",pageNo+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60014");
	}
	public static JSONObject createGroup(String groupName,String provinceCode,String cityCode,String remark,String introduction,String libGroupId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", AppData.getInstance().getLoginUser().getUserId()+"");
			bodyJson.put("libGroupId", libGroupId);
			bodyJson.put("provinceCode", provinceCode);
			bodyJson.put("groupName", groupName);
			bodyJson.put("remark", remark);
			bodyJson.put("introduction",introduction);
			// New groups always get a member cap of "50"; editGroupInfo sends an empty string for
			// the same key.
			bodyJson.put("maxMemberNum","50");
			bodyJson.put("cityCode",cityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60004");
	}
	public static JSONObject editGroupInfo(String groupName,String groupId,String remark,String leanCloudId ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("groupName", groupName);
			bodyJson.put("groupId", groupId);
			bodyJson.put("remark", remark);
			bodyJson.put("leanCloudId", leanCloudId);
			bodyJson.put("maxMemberNum","");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60021");
	}
	/**
	 * This is the paged variant: the city code goes under cityCode, with ten entries per page and
	 * business code 60030.
	 */
	public static JSONObject queryProvinceGroups(String cityCode,int pageNo ) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", AppData.getInstance().getLoginUser().getUserId()+"");
			bodyJson.put("libGroupId", AppData.getInstance().getLoginUser().getLibGroupid());
			bodyJson.put("cityCode", cityCode);
			bodyJson.put("pageNum", "10");
			bodyJson.put("page", pageNo+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60030");
	}
	/**
	 * Adds the logged-in user's nickname to the list only if it is not already there, so the
	 * caller's list is changed in place; a null list is replaced by a new one holding just that
	 * nickname. Example: ["Ann"] with current nickname "Bo" becomes ["Ann","Bo"], while ["Bo"]
	 * stays as it is, so the nickname is never duplicated.
	 */
	public static JSONObject addNewMember(String groupLeanCloudId,String groupId,List<String> nickNames) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", AppData.getInstance().getLoginUser().getUserId()+"");
			bodyJson.put("groupLeanCloudId", groupLeanCloudId);
			bodyJson.put("groupId", groupId);
			bodyJson.put("libGroupId", AppData.getInstance().getLoginUser().getLibGroupid());
			bodyJson.put("userLeanCloudId", AppData.getInstance().getLoginUser().getLeanCloudId()+"");
			if(null==nickNames){
				nickNames= new ArrayList<String>();
			}
			if(!nickNames.contains(AppData.getInstance().getLoginUser().getNickName())){
				nickNames.add(AppData.getInstance().getLoginUser().getNickName());
			}

			bodyJson.put("nickNames",Util.list2String(nickNames));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60005");
	}
	//增加新成员
	public static JSONObject addNewMembers(String groupLeanCloudId,String groupId,List<String> userIds,List<String> userLeanCloudId,String groupUserNickName) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("groupLeanCloudId", groupLeanCloudId);
			// Both id lists are flattened into single string values by Util.list2String before
			// they are put.
			bodyJson.put("userId", Util.list2String(userIds));
			bodyJson.put("userLeanCloudId", Util.list2String(userLeanCloudId));
			bodyJson.put("groupId", groupId);
			bodyJson.put("libGroupId", AppData.getInstance().getLoginUser().getLibGroupid());
			bodyJson.put("groupUserLeanCloudId", AppData.getInstance().getLoginUser().getLeanCloudId()+"");
			// This nickname comes from the AVUser session JSON, not from AppData. If "nickname" is
			// missing, getString throws, the catch prints the exception, and groupUserNickName on
			// the next line is never put.
			bodyJson.put("nickNames",AVUser.getCurrentUser().toJSONObject().getString("nickname"));
			// A null groupUserNickName falls back to the same session nickname.
			bodyJson.put("groupUserNickName",groupUserNickName == null  ? AVUser.getCurrentUser().toJSONObject().getString("nickname") : groupUserNickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60028");
	}

	public static JSONObject queryGroupMemberInfo(List<String> ids) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("leanCloudId", Util.list2String(ids));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "20012");
	}
	public static JSONObject quitGroups(String groupLeanCloudId,String groupId){
		JSONObject bodyJson = new JSONObject();
		try {
			// userId and the LeanCloud id are put with their own types here, not turned into
			// strings with +"" as most other builders do.
			bodyJson.put("userId", AppData.getInstance().getLoginUser().getUserId());

			bodyJson.put("userLeanCloudId",  AppData.getInstance().getLoginUser().getLeanCloudId());

			bodyJson.put("libGroupId",  AppData.getInstance().getLoginUser().getLibGroupid());

			bodyJson.put("groupLeanCloudId", groupLeanCloudId);
			bodyJson.put("nickNames", AppData.getInstance().getLoginUser().getNickName());
			bodyJson.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60007");
	}
	public static JSONObject selectGroupInfoById(String groupId){
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60013");
	}
	public static JSONObject selectGroupInfoByCloud(String CloudID){
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("leanCloudId", CloudID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60023");
	}
	/**
	 * The member being removed is described by the caller's userId, userLeanCloudId and nickNames,
	 * while groupUserLeanCloudId is always the logged-in user's id.
	 */
	public static JSONObject kickMembers(String groupLeanCloudId,String groupId,String groupName,String userId,String userLeanCloudId,String nickNames) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId",userId);
			bodyJson.put("userLeanCloudId",userLeanCloudId);
			bodyJson.put("groupLeanCloudId", groupLeanCloudId );
			bodyJson.put("groupUserLeanCloudId", AppData.getInstance().getLoginUser().getLeanCloudId());
			bodyJson.put("nickNames", nickNames);
			bodyJson.put("groupName", groupName);
			bodyJson.put("groupId", groupId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60006");
	}
	public static JSONObject deleteGroup(String groupId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId",AppData.getInstance().getLoginUser().getUserId());
			// groupLeanCloudId is filled from the logged-in user's LeanCloud id, not from an
			// argument.
			bodyJson.put("groupLeanCloudId",  AppData.getInstance().getLoginUser().getLeanCloudId());
			bodyJson.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60022");
	}

	/**
	 * The body is empty, so only business code 10005 and the header identify this request.
	 */
	public static JSONObject getAppDB() {
		JSONObject bodyJson = new JSONObject();
		return bodySet(bodyJson, "10005");
	}

	/**
	 * The loop starts at 1, so index 0 of postFileList is never read. Names follow the list index:
	 * [a, b, c] gives image_1.png for b and image_2.png for c.
	 */
	public static List<FormFileBean> mutableImageWithData(List<Object> postFileList, String key) {
		List<FormFileBean> formFileList = new ArrayList<FormFileBean>();
		for (int i = 1; i < postFileList.size(); i++) {
			Object imgPathString = postFileList.get(i);
			// The class-name match is exact, so only String paths are read. Any other element is
			// skipped, but its index still counts toward later file names. A null element throws
			// NullPointerException at getClass.
			if (imgPathString.getClass().getName()
					.equals(String.class.getName())) {
				FormFileBean formFile = new FormFileBean();
				formFile.fileName = "image_" + i + ".png";
				// The file contents are fetched from the path through getFileByteArr while the
				// list is built, before anything is sent.
				formFile.formFileData = formFile
						.getFileByteArr((String) imgPathString);
				formFile.formKey = key;
				formFileList.add(formFile);
			}
		}
		return formFileList;
	}
	
	/**
	 * This reads from index 0 and numbers names from 1, so [a, b, c] gives image_1.png,
	 * image_2.png and image_3.png. With [a, 5, b], the non-String 5 is skipped and b becomes
	 * image_3.png.
	 */
	public static List<FormFileBean> mutableImageWithData1(List<Object> postFileList, String key) {
		List<FormFileBean> formFileList = new ArrayList<FormFileBean>();
		for (int i = 0; i < postFileList.size(); i++) {
			Object imgPathString = postFileList.get(i);
			if (imgPathString.getClass().getName()
					.equals(String.class.getName())) {
				FormFileBean formFile = new FormFileBean();
				formFile.fileName = "image_" + (i + 1) + ".png";
				formFile.formFileData = formFile
						.getFileByteArr((String) imgPathString);
				formFile.formKey = key;
				formFileList.add(formFile);
			}
		}
		return formFileList;
	}
	
	public static List<FormFileBean> mutableVoiceWithData(List<Object> postFileList, String key) {
		List<FormFileBean> formFileList = new ArrayList<FormFileBean>();
		for (int i = 0; i < postFileList.size(); i++) {
			Object imgPathString = postFileList.get(i);
			if (imgPathString.getClass().getName()
					.equals(String.class.getName())) {
				FormFileBean formFile = new FormFileBean();
				// Voice names are zero-based, unlike the image helpers, so the first path becomes
				// voice_0.mp3.
				formFile.fileName = "voice_" + i + ".mp3";
				formFile.formFileData = formFile
						.getFileByteArr((String) imgPathString);
				formFile.formKey = key;
				formFileList.add(formFile);
			}
		}
		return formFileList;
	}
	
	public static List<FormFileBean> mutableVideoWithData(List<Object> postFileList, String key) {
		List<FormFileBean> formFileList = new ArrayList<FormFileBean>();
		for (int i = 0; i < postFileList.size(); i++) {
			Object imgPathString = postFileList.get(i);
			if (imgPathString.getClass().getName()
					.equals(String.class.getName())) {
				FormFileBean formFile = new FormFileBean();
				// Video names use the same zero-based numbering, so [a, b] gives video_0.mp4 and
				// video_1.mp4, both under the one formKey.
				formFile.fileName = "video_" + i + ".mp4";
				formFile.formFileData = formFile
						.getFileByteArr((String) imgPathString);
				formFile.formKey = key;
				formFileList.add(formFile);
			}
		}
		return formFileList;
	}
	//20016 通信录列表 phones 前端自己传
	public static JSONObject getPhoneBookData(String phones){
		JSONObject bodyJson = new JSONObject();
		try {
			// The user's own phone and id are read from AppData at call time; phones is sent
			// unchanged as one string.
			bodyJson.put("phone",AppData.getInstance().getLoginUser().getPhone());
			bodyJson.put("userId",AppData.getInstance().getLoginUser().getUserId());
			bodyJson.put("phones",phones);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "20016");
	}
	//60010 工夹内分类页帖子
	public static JSONObject getGroupPublishData(String groupId,int page,int pagenum){
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("groupId",groupId);
			// page and pageNum go in as JSON numbers, unlike the string paging of the group query
			// builders.
			bodyJson.put("page",page);
			bodyJson.put("pageNum",pagenum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60010");
	}
	// 插入一篇帖子  60008
//	groupId 讨论组ID
//	userId 当前创建人ID
//	content 帖子内容
//	remark 图片用$分割
	public static JSONObject insertOnePublish(String groupId,String content,String remark ){
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("groupId",groupId);
			// The author is always the logged-in user, never an argument.
			bodyJson.put("userId",AppData.getInstance().getLoginUser().getUserId());
			bodyJson.put("content",content);
			bodyJson.put("remark",remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60008");
	}

	// 删除一篇帖子  60009
//	id	String	是	帖子ID
	public static JSONObject deletePublish(String id ){
		JSONObject bodyJson = new JSONObject();
		try {
			// Only the post id is sent. The header's userId is always -1, so no user identity
			// travels with this request.
			bodyJson.put("id",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60009");
	}

  //获取工夹内收藏功能 60017
//	req:
//	groupId: 工夹编号
	public static JSONObject getCollectionList(String groupId,int page,int pagenum){
		JSONObject bodyJson = new JSONObject();
		try {
			// The body has the same shape as in getGroupPublishData: the group id plus numeric
			// page and pageNum, here with business code 60017.
			bodyJson.put("groupId",groupId);
			bodyJson.put("page",page);
			bodyJson.put("pageNum",pagenum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "60017");
	}

}
