/*
 * Static helpers that turn a server JSONObject into DTO lists or single DTOs. Most of them read
 * one named field with getString and hand that text to Gson. For lists they use a TypeToken, so
 * Gson builds the right element type. If the field is missing, the JSONException is printed and
 * the empty list, or the default-constructed object created first, is returned instead. Gson
 * errors on malformed text are not caught and reach the caller. attach_ParserList differs: it
 * walks a JSONArray and converts each element with JsonUtil. pc_parserMKPhotoList feeds it the
 * "attachmentList" array. No state is shared between calls.
 */
package com.jalmetor.dev.net.http.dataparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.ActivityDTO;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.CircleDTO;
import com.jalmetor.dev.model.dto.CollectPersonDTO;
import com.jalmetor.dev.model.dto.CommentDTO;
import com.jalmetor.dev.model.dto.DPLocationDTO;
import com.jalmetor.dev.model.dto.PCAttachDTO;
import com.jalmetor.dev.model.dto.TalentDTO;
import com.jalmetor.dev.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDataParser {

    /**
     * Private constructor: the class only offers static methods.
     */
    private HttpDataParser() {
    }
	
	/**
	 * @param json
	 * @explain 推荐光圈返回值处理
	 */
	public static List<TalentDTO> TALENT_ParserShowList(JSONObject json) {
		// Starting with an empty list means a missing "postList" yields an empty result rather
		// than null.
		List<TalentDTO> resultList = new ArrayList<TalentDTO>();
		try {
			// On Android, getString coerces a nested array to its JSON text, which Gson then
			// parses back into objects.
			String str = json.getString("postList");
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the List<TalentDTO> element type that erasure
			// would otherwise lose, so elements become TalentDTO instances.
			resultList = gson.fromJson(str, new TypeToken<List<TalentDTO>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}
	
	/**
	 * 圈子列表解析
	 * @param json
	 */
	public static List<CircleDTO> Circle_ParserCircleList(JSONObject json) {
		List<CircleDTO> resultList = new ArrayList<CircleDTO>();
		try {
			String str = json.getString("circle");
			Gson gson = new Gson();
			resultList = gson.fromJson(str, new TypeToken<List<CircleDTO>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}
	
	/**
	 * 附件通用解析
	 * @param jsonAttachArray
	 */	
	
	public static List<PCAttachDTO> attach_ParserList(JSONArray jsonAttachArray){
		List<PCAttachDTO> dataList = new ArrayList<PCAttachDTO>();
		try {
			for(int i = 0;i<jsonAttachArray.length();i++){
				// A non-object element makes this cast throw; the broad catch below stops the loop
				// and keeps what was parsed. For a 3-element array failing at index 1, only
				// element 0 is returned.
				JSONObject attachJsonObject = (JSONObject) jsonAttachArray.get(i);
				// Each element is reserialized to a string so JsonUtil can map it onto
				// PCAttachDTO.
				PCAttachDTO attachDTO = JsonUtil.fromJson(attachJsonObject.toString(), PCAttachDTO.class);
				dataList.add(attachDTO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	
	public static List<PCAttachDTO> pc_parserMKPhotoList(JSONObject jsonAttachObject){
		List<PCAttachDTO> dataList = new ArrayList<PCAttachDTO>();
		
		try {
			// A missing or non-array "attachmentList" gives an empty list, as getJSONArray
			// throws a JSONException in both cases.
			JSONArray attachArr = jsonAttachObject.getJSONArray("attachmentList");
			// The list returned by attach_ParserList replaces the empty default only when the
			// array was found.
			dataList = attach_ParserList(attachArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return dataList;
	}	
	
	public static List<CommentDTO> comment_ParserList(JSONObject json){
		
		List<CommentDTO> resultList  = new ArrayList<CommentDTO>();
		try {
			String str = json.getString("commentList");
			Gson gson = new Gson();
			resultList = gson.fromJson(str, new TypeToken<List<CommentDTO>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}
	
	
	/**
	 * 收藏列表解析
	 * @param json
	 */
	public static List<CollectPersonDTO> collectPerson_ParserList(JSONObject json){
		
		List<CollectPersonDTO> resultList  = new ArrayList<CollectPersonDTO>();
		try {
			String str = json.getString("collectPersonList");
			Gson gson = new Gson();
			resultList = gson.fromJson(str, new TypeToken<List<CollectPersonDTO>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}
	
	/**
	 * 首页赞人列表
	 * @param json
	 */
	
	public static List<CollectPersonDTO> prize_ParserList(JSONObject json){
		
		List<CollectPersonDTO> resultList  = new ArrayList<CollectPersonDTO>();
		try {
			String str = json.getString("prizeList");
			Gson gson = new Gson();
			resultList = gson.fromJson(str, new TypeToken<List<CollectPersonDTO>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
		
	}
	
	public static List<AttachmentListDTO> mrrckAlbum_ParserList(JSONObject json){
		
		List<AttachmentListDTO> resultList  = new ArrayList<AttachmentListDTO>();
		try {
			// Reads the same "attachmentList" key as pc_parserMKPhotoList but maps the items to
			// AttachmentListDTO through Gson.
			String str = json.getString("attachmentList");
			Gson gson = new Gson();
			resultList = gson.fromJson(str, new TypeToken<List<AttachmentListDTO>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}	
	
	
	public static List<DPLocationDTO> dpLocation_ParserList(JSONObject json){
		
		List<DPLocationDTO> resultList  = new ArrayList<DPLocationDTO>();
		try {
			// Reads the "businesses" array into DPLocationDTO items.
			String str = json.getString("businesses");
			Gson gson = new Gson();
			resultList = gson.fromJson(str, new TypeToken<List<DPLocationDTO>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}	
	
	public static List<ActivityDTO> activity_ParserList(JSONObject json){
		
		List<ActivityDTO> resultList  = new ArrayList<ActivityDTO>();
		try {
			String str = json.getString("activityList");
			Gson gson = new Gson();
			resultList = gson.fromJson(str, new TypeToken<List<ActivityDTO>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}
	
	
	public static ActivityDTO activity_ParserDetail(JSONObject json){
		
		// When "activityEntity" is missing, this empty ActivityDTO is returned rather than null.
		ActivityDTO activityDTO  = new ActivityDTO();
		try {
			String str = json.getString("activityEntity");
			Gson gson = new Gson();
			activityDTO = gson.fromJson(str, ActivityDTO.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return activityDTO;
	}
	
	public static UserData activity_ParserCreateUser(JSONObject json){
		
		// When "createUserInfo" is missing, this default UserData is returned rather than null.
		UserData userDTO  = new UserData();
		try {
			String str = json.getString("createUserInfo");
			Gson gson = new Gson();
			userDTO = gson.fromJson(str, UserData.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userDTO;
	}
	
	
	
}
