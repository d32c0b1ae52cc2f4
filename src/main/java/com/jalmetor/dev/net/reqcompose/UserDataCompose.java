/*
 * Builds request bodies for user account, friend, attachment and profile calls. Each static method
 * fills a new JSONObject, mostly by copying its arguments under fixed keys, then passes that
 * object and a five-digit code string to the inherited bodySet and returns whatever bodySet
 * returns. The methods keep no state between calls. USER_registWithPhone is the only one that
 * reads shared state: the location fields of the MyApplication singleton. A JSONException while
 * filling a body is printed and swallowed, so bodySet still receives the keys put before the
 * failure.
 */
package com.jalmetor.dev.net.reqcompose;

import com.jalmetor.dev.app.MyApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields or instance methods. Callers use the static builders directly, and each call makes
 * a fresh JSONObject that no other call shares.
 */
public class UserDataCompose extends BaseDataCompose{
	/**
	 * 登录请求接口
	 */
	public static JSONObject USER_Login(String phone,String password){
		// With org.json, putting a null value removes the key instead of storing JSON null, so a
		// null phone or password leaves that key out of the body.
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("phone", phone);
			bodyJson.put("password", password);
		} catch (JSONException e) {
			// Execution falls through after the stack trace, so bodySet still runs with whichever
			// keys were stored before the exception.
			e.printStackTrace();
		}
		// The body and code go to bodySet unchanged, and its result is returned as is, with no
		// check here.
		JSONObject result=bodySet(bodyJson, "20001");
		return result;
	}
	/**
	 * 注册：电话 密码 注册方式
	 * @param phone
	 * @param password
	 * @param registerType
	 * @return
	 */
	public static JSONObject USER_RegDataWith(String phone,String password,String registerType){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("phone", phone);
			bodyJson.put("password", password);
			bodyJson.put("registerType", registerType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code "20004" is also used by USER_registWithPhone, which sends a different set of keys
		// under the same code.
		JSONObject result=bodySet(bodyJson, "20004");
		return result;
	}
	/**
	 * 查询手机号是否已注册过或者没有注册过
	 * @param phone
	 * @param queryType
	 * @return
	 */
	public static JSONObject USER_validatePhone(String phone,int queryType){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("phone", phone);
			// queryType is an int, so it is sent as a JSON number, not a string.
			bodyJson.put("queryType", queryType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20013");
		return result;
	}
	
	/**
	 * 手机获取验证码
	 * @param phone
	 * @return
	 */
	public static JSONObject USER_ValidCodeWithPhone(String phone){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20003");
		return result;
	}
	public static JSONObject USER_UploadLeanCloudID(String leanCloudId,int userId){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("phone", leanCloudId);
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20006");
		return result;
	}


	public static JSONObject USER_completeInfoWith(JSONObject userInfo,int module,int userId,int fileType){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userEntity", userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// userInfo is nested whole under "userEntity", not merged, so its keys stay one level
		// below the top of the body.
		JSONObject result=bodySet(bodyJson, "20005");
		return result;
	}

	public static JSONObject USER_getJalmetorGlobleInfo(){
		JSONObject bodyJson=new JSONObject();
	
		// The body stays empty, so bodySet receives an object with no keys together with the code
		// "20007".
		JSONObject result=bodySet(bodyJson, "20007");
		return result;
	}
	

	public static JSONObject USER_getFriendsList(int userId){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20008");
		return result;
	}

	public static JSONObject USER_AddFriend(int userId,String userLeanCloudId,String friendLeanCloudId,String addReason,int circleSetting){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("userLeanCloudId", userLeanCloudId);
			bodyJson.put("friendLeanCloudId", friendLeanCloudId);
			bodyJson.put("addReason", addReason);
			bodyJson.put("circleSetting", circleSetting);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code "20009" is also used by USER_ApproveFriend, so both builders reach bodySet with the
		// same code but different keys.
		JSONObject result=bodySet(bodyJson, "20009");
		return result;
	}
	//处理好友申请
	public static JSONObject USER_ApproveFriend(int userId,String friendLeanCloudId,String aliasName,String addType	,String refuseReason){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("friendLeanCloudId", friendLeanCloudId);
			bodyJson.put("aliasName", aliasName);
			// addType is a String here, so it is sent as a JSON string.
			// USER_ApproveFirendWithMyLeanCloudId sends it as a number instead.
			bodyJson.put("addType", addType);
			bodyJson.put("refuseReason", refuseReason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20009");
		return result;
		
	}
	//处理好友申请（带申请记录的LeanCloudId）
	public static JSONObject USER_ApproveFirendWithMyLeanCloudId(int userId,String userLeanCloudId,String friendLeanCloudId,String addRequestLeanCloudId	,int addType,String refuseReason,String aliasName){ 
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("userLeanCloudId", userLeanCloudId);
			bodyJson.put("friendLeanCloudId", friendLeanCloudId);
			bodyJson.put("addRequestLeanCloudId", addRequestLeanCloudId);
			// addType is an int here, so it goes as a JSON number. This builder also adds
			// userLeanCloudId and addRequestLeanCloudId and uses code "20010", not "20009".
			bodyJson.put("addType", addType);
			bodyJson.put("refuseReason", refuseReason);
			bodyJson.put("aliasName", aliasName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20010");
		return result;
		
	}
	public static JSONObject USER_DeleteFriend(int userId,String friendLeanCloudId){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("friendLeanCloudId", friendLeanCloudId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20011");
		return result;
		
	}
	//删除历史记录
	public static JSONObject USER_DeleteHistoricalRecordWithRequestId(String requestLeanCloudId){
		JSONObject bodyJson=new JSONObject();
		try {
			// Only the one id is sent. A null argument leaves the body empty, because putting null
			// removes the key.
			bodyJson.put("requestLeanCloudId", requestLeanCloudId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20019");
		return result;
		
	}
	
	public static JSONObject USER_GetInfoByLeanCloudId(String leanCloudId){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("leanCloudId", leanCloudId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20012");
		return result;
		
	}
	public static JSONObject USER_SetUserPassword(int userId,String password){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20014");
		return result;
		
	}
	public static JSONObject USER_LoginWithPhone(String phone, double latitude, double longitude){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("phone", phone);
			// Both coordinates must be non-zero to be sent as numbers. If either is exactly 0.0,
			// both go as empty strings: for example (31.2, 0.0) gives latitude "" and longitude
			// "". put(String, double) throws on NaN or infinity. A bad latitude therefore leaves
			// neither coordinate in the body, and a bad longitude leaves only latitude.
			if(latitude!=0.0&&longitude!=0.0){
				bodyJson.put("latitude", latitude);
				bodyJson.put("longitude", longitude);
			}else{
				bodyJson.put("latitude", "");
				bodyJson.put("longitude", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20015");
		return result;
		
	}
	public static JSONObject USER_registWithPhone( String phone,  String nickName,  int position, int groupId , String type , String registerType){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("phone", phone);
			bodyJson.put("nickName", nickName);
			bodyJson.put("position", position);
			bodyJson.put("groupId", groupId);
			bodyJson.put("type", type);
			bodyJson.put("registerType", registerType);
			// The coordinates come from the MyApplication singleton's laitude and longitude
			// fields, read at call time. They follow the same rule as USER_LoginWithPhone: both
			// non-zero are sent as numbers, otherwise both are sent as empty strings.
			if(MyApplication.getInstance().laitude!=0.0&&MyApplication.getInstance().longitude!=0.0){
				bodyJson.put("latitude",MyApplication.getInstance().laitude);
				bodyJson.put("longitude", MyApplication.getInstance().longitude);
			}else{
				bodyJson.put("latitude", "");
				bodyJson.put("longitude", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Shares code "20004" with USER_RegDataWith. This builder adds nickName, position,
		// groupId, type and the location.
		JSONObject result=bodySet(bodyJson, "20004");
		return result;
		
	}

	public static JSONObject USER_matchAddressBook( int userId,  String phone,  String phones){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("phone", phone);
			// phones goes as one string value, not a JSON array, so several numbers must already
			// be joined into that string before the call.
			bodyJson.put("phones", phones);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20016");
		return result;
		
	}
	public static JSONObject USER_GetInfoByPhone(String phone,int userId){
		JSONObject bodyJson=new JSONObject();
		try {
			// The parameters come in the order phone, then userId, the reverse of most builders
			// here, so callers must pass them that way round.
			bodyJson.put("userId", userId);
			bodyJson.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20017");
		return result;
		
	}
	public static JSONObject USER_quickPublishAudioWithUserId(int userId,String audioPath,int fileSeconds ,  String title ,  String remark ,int isPublic){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			// fileSeconds is sent as a JSON integer. A null title or remark is dropped from the
			// body, not sent as null.
			bodyJson.put("fileSeconds", fileSeconds);
			bodyJson.put("title", title);
			bodyJson.put("remark", remark);
			bodyJson.put("isPublic", isPublic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20020");
		return result;
		
	}
	public static JSONObject USER_quickPublishVideoWithUserId(int userId,String videoPath,String thumbnailPath,int fileSeconds ,  String title ,  String remark ,int isPublic){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			// Same keys as the audio builder but code "20021". Only the numeric and text fields
			// are sent.
			bodyJson.put("fileSeconds", fileSeconds);
			bodyJson.put("title", title);
			bodyJson.put("remark", remark);
			bodyJson.put("isPublic", isPublic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20021");
		return result;
		
	}
	public static JSONObject USER_quickPublishPhotoWithUserId(int userId,List<Object> imgArr ,
			String title,String remark,int isPublic){
		JSONObject bodyJson=new JSONObject();
		try {
			// Only userId, title, remark and isPublic are put. A null title or remark is left out.
			bodyJson.put("userId", userId);
			bodyJson.put("title", title);
			bodyJson.put("remark", remark);
			bodyJson.put("isPublic", isPublic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20022");
		return result;
		
	}
	public static JSONObject USER_GetUserAttachList(int userId,int queryFlag ){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("queryFlag", queryFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20018");
		return result;
		
	}
	public static JSONObject USER_getUserAllInfoWithQueryUserId(int queryUserId,int curUserId ){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("queryUserId", queryUserId);
			bodyJson.put("curUserId", curUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20023");
		return result;
		
	}
	public static JSONObject USER_collectWithUserId(int userId,int toUserId ){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			// USER_cancelCollectWithUserId builds an identical body. The two differ only in code,
			// "20024" here and "20025" there.
			bodyJson.put("toUserId", toUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20024");
		return result;
		
	}
	public static JSONObject USER_cancelCollectWithUserId(int userId,int toUserId ){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("toUserId", toUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20025");
		return result;
		
	}
	public static JSONObject USER_deleteAttachWithIds(String ids  ){
		JSONObject bodyJson=new JSONObject();
		try {
			// ids is a single string, so a list of ids must be joined by the caller before it is
			// passed in.
			bodyJson.put("ids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20026");
		return result;
		
	}
	public static JSONObject USER_updateAttachWithId(int attachId,
			String title,String remark,int isPublic){
		JSONObject bodyJson=new JSONObject();
		try {
			// The attachment id is sent under the key "id".
			bodyJson.put("id", attachId);
			bodyJson.put("title", title);
			bodyJson.put("remark", remark);
			bodyJson.put("isPublic", isPublic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20027");
		return result;
		
	}
	public static JSONObject USER_updateSignatureWithUserId(int userId,String introduce  ){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			// The signature text uses the key "introduce", the same key USER_modifyNameCard uses
			// for that text.
			bodyJson.put("introduce", introduce);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20028");
		return result;
		
	}
	public static JSONObject USER_deletePersonCenterShowWithIds(String ids  ){
		JSONObject bodyJson=new JSONObject();
		try {
			// As in USER_deleteAttachWithIds, ids travels as one string value, but with code
			// "20029".
			bodyJson.put("ids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20029");
		return result;
		
	}
	public static JSONObject USER_getAttachDetailListWithUserId(int userId,int fileType,int queryType , int page , int pageNum){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("fileType", fileType);
			bodyJson.put("queryType", queryType);
			// page and pageNum pass through with no range check, so zero or negative values reach
			// bodySet as given.
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20030");
		return result;
		
	}
	public static JSONObject USER_getShowListWithUserId(int userId,int page , int pageNum){
		JSONObject bodyJson=new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20031");
		return result;
		
	}
	public static JSONObject USER_modifyNameCard(int userId,  String leanCloudSessionToken,
			String 	realName, String 	qq,
			String 	weiXin, String 	sinaWeibo,
			String 	nickName, int 	position,
			String 	gender, String 	birthDate,
			String 	introduce, String 	leanCloudId,int liveCity){
		JSONObject bodyJson=new JSONObject();
		try {
			// Each of the thirteen arguments maps to a key of the same name. userId, position and
			// liveCity go as numbers and the rest as strings, so any null string among them is
			// missing from the body.
			bodyJson.put("userId", userId);
			bodyJson.put("leanCloudSessionToken", leanCloudSessionToken);
			bodyJson.put("realName", realName);
			bodyJson.put("qq", qq);
			bodyJson.put("weiXin", weiXin);
			bodyJson.put("sinaWeibo", sinaWeibo);
			bodyJson.put("nickName", nickName);
			bodyJson.put("position", position);
			bodyJson.put("gender", gender);
			bodyJson.put("birthDate", birthDate);
			bodyJson.put("introduce", introduce);
			bodyJson.put("leanCloudId", leanCloudId);
			bodyJson.put("liveCity", liveCity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20032");
		return result;
		
	}
	public static JSONObject USER_feedBack(String userId,  String platform,
			String platformVersion, String clientVersion,
			String content){	
		JSONObject bodyJson=new JSONObject();
		try {
			// userId is a String in this builder, so it is sent as a JSON string, unlike the int
			// userId used by most builders here.
			bodyJson.put("userId", userId);
			bodyJson.put("platform", platform);
			bodyJson.put("platformVersion", platformVersion);
			bodyJson.put("clientVersion", clientVersion);
			bodyJson.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result=bodySet(bodyJson, "20034");
		return result;
		
	}
	public static JSONObject USER_COORDINATE(double longitude,double latitude,String userId){	
		JSONObject bodyJson=new JSONObject();
		try {
			// The parameters come in the order longitude, then latitude. A NaN or infinite
			// longitude throws before latitude is put, leaving only userId in the body.
			bodyJson.put("userId", userId);
			bodyJson.put("longitude", longitude);
			bodyJson.put("latitude", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// No zero check here, unlike the login and registration builders: 0.0 coordinates are sent
		// as numbers.
		JSONObject result=bodySet(bodyJson, "20036");
		return result;
		
	}
	
	
}
