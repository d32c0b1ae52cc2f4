/*
 * Sends group-chat requests through the GroupDataLogic singleton and turns each JSON reply into a
 * model object, a list or a bare status for a UI listener. Each public method passes its arguments
 * to the matching GroupDataLogic call, together with an anonymous HttpCallback. That callback's
 * onSuccess parses result.toString() with org.json, checks retStatus for 0 in most methods, maps
 * the payload and calls the listener with code 0. A null or rejected body, a non-zero status, a
 * parse exception or GroupDataLogic's own failure report all end in the callback's onFailed. That
 * method calls the listener with -1, a message that may be null, and null data;
 * queryGroupMemberInfo reports through its own listener interface instead.
 */
package com.jalmetor.dev.ui.activitys.groupchat.biz;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.model.ChatGroupEntity;
import com.jalmetor.dev.model.GroupInfoBean;
import com.jalmetor.dev.model.GroupUserBean;
import com.jalmetor.dev.model.ProvinceGroup;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.HttpRequestUtil;
import com.jalmetor.dev.net.reqlogic.GroupDataLogic;
import com.jalmetor.dev.utils.GsonUtil;
import com.jalmetor.dev.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, so the shared instance carries no state between requests; every result
 * travels only through the listener passed to each call.
 */
public final class GroupChatBiz {

	public GroupChatBiz(int t) {
	}

	/**
	 * Returns the holder's instance. The first call triggers the holder's class initialisation,
	 * which the JVM runs once, so concurrent first callers all receive the same object.
	 */
	public static GroupChatBiz getInstance() {
		return GroupChatBizInstance.instance;
	}

	// Lazily initialised singleton holder
	private static final class GroupChatBizInstance {
		private static final GroupChatBiz instance = new GroupChatBiz(1);
	}

	/**
	 * Forwards the group details to GroupDataLogic.createGroup. On a zero retStatus the listener
	 * gets code 0 with a GroupInfoBean built from the reply's chatGroup object; otherwise it gets
	 * -1 and a message.
	 */
	public void createGroup(Context context, String groupName,
			String provinceCode, String cityCode, String remark,
			String groupPhoto, String leanCloudId, List<Object> groupUserIds,
			final HttpRequestUtil.OnRequestListener listener) {
		GroupDataLogic.getInstance().createGroup(groupName, provinceCode,
				cityCode, remark, groupPhoto, leanCloudId, groupUserIds,
				new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						// Parsing starts only when the result exists and
						// JsonUtils.checkStringIsNull accepts its text. Anything else goes to
						// onFailed(null), so the listener receives -1 with a null message.
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								// A retStatus of 0 marks success; retMessage is read only to pass
								// on as the failure text when the status is anything else.
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									// getJSONObject throws JSONException when chatGroup is absent
									// or not an object, and the catch below turns that into a -1
									// report carrying the exception message.
									JSONObject group = jsonObject
											.getJSONObject("chatGroup");
									// Copies fields one by one from chatGroup. Id and groupId are
									// separate keys read into separate fields, and addStatus and
									// delStatus are read as ints.
									GroupInfoBean groupBean = new GroupInfoBean();
									groupBean.Id = JsonUtils
											.validStringIsNull(group,
													"Id");
									groupBean.groupId = JsonUtils
											.validStringIsNull(group,
													"groupId");
									groupBean.groupUserId = JsonUtils
											.validStringIsNull(group,
													"groupUserId");
									groupBean.nickName = JsonUtils.validStringIsNull(
											group, "nickName");
									groupBean.groupPhoto = JsonUtils.validStringIsNull(
											group, "groupPhoto");
									groupBean.refuseReason = JsonUtils.validStringIsNull(
											group, "refuseReason");
									groupBean.createDate = JsonUtils.validStringIsNull(
											group, "createDate");
									groupBean.updateDate = JsonUtils.validStringIsNull(
											group, "updateDate");
									groupBean.addStatus =JsonUtils.validIntIsNull(group, "addStatus");
									groupBean.delStatus =JsonUtils.validIntIsNull(group, "delStatus");
									// The listener is optional; when it is null, the outcome is
									// dropped without any report.
									if (listener != null) {
										listener.onRequest(
												0,
												null, groupBean);
									}
								} else {
									// Reusing the callback's own onFailed keeps one failure path,
									// so server rejections, parse errors and transport failures
									// from GroupDataLogic all reach the listener the same way.
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Because the listener call sits inside this try, an exception
								// thrown by the listener's own success handling is also caught
								// here and reported as a second call with -1. e.getMessage() may
								// itself be null.
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					// Called both by GroupDataLogic for request failures and by onSuccess above;
					// it reports code -1, the message as given, and a null payload.
					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Sends the new name, remark and base64 photos for a group, and success carries no payload. A
	 * non-zero retStatus is reported with a fixed message rather than the server's retMessage,
	 * which this method never reads.
	 */
	public void editGroupsInfo(String groupName,String groupId, String
			remark,String leanCloudId,List<Object> base64Photos, final HttpRequestUtil.OnRequestListener
			listener) {
		GroupDataLogic.getInstance().editGroupInfo(groupName, groupId, remark,leanCloudId,
				base64Photos, new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null && JsonUtils.checkStringIsNull(result.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result.toString());
								int retStatus = JsonUtils.validIntIsNull(jsonObject, "retStatus");
								if (retStatus == 0) {
									if (listener != null) {
										listener.onRequest(0, null, null);
									}
								} else {
									onFailed("修改失败!");
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Adds the given member ids to the group identified by groupId and groupLeanCloudId. Success
	 * is code 0 with a null payload; failure is -1 with the server's retMessage or the exception
	 * text.
	 */
	public void addNewMember(Context context, String groupLeanCloudId,
			String groupId, List<String> members,
			final HttpRequestUtil.OnRequestListener listener) {
		GroupDataLogic.getInstance().addNewMember(groupLeanCloudId, groupId,
				members, new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									if (listener != null) {
										listener.onRequest(
												0,
												null, null);
									}
								} else {
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Unlike addNewMember, this sends user ids and their cloud ids as two separate lists plus a
	 * nickname, through GroupDataLogic.addNewMembers. Reply handling is the same: 0 with a null
	 * payload, or -1 with a message.
	 */
	public void addNewMembers(Context context, String groupLeanCloudId,
			String groupId, List<String> userIds,List<String> userLeanCloudIds, String userNickName,
			final HttpRequestUtil.OnRequestListener listener) {
		GroupDataLogic.getInstance().addNewMembers(groupLeanCloudId,
				groupId, userIds,userLeanCloudIds, userNickName,
				new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									if (listener != null) {
										listener.onRequest(
												0,
												null, null);
									}
								} else {
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Asks GroupDataLogic.quitGroup to act on leanCloudId and groupId. Only the reply's retStatus
	 * is used, so the listener learns success or failure and nothing more.
	 */
	public void quitGroup(Context context, String leanCloudId, String groupId,
			final HttpRequestUtil.OnRequestListener listener) {
		GroupDataLogic.getInstance().quitGroup(leanCloudId, groupId,
				new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									if (listener != null) {
										listener.onRequest(
												0,
												null, null);
									}
								} else {
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Looks up one group by objectId and hands the chatGroup object to GsonUtil.jsonToObj. The
	 * ChatGroupEntity payload therefore follows Gson-based mapping, not the field-by-field copying
	 * used in createGroup.
	 */
	public void selectGroupInfoById(String objectId,
			final HttpRequestUtil.OnRequestListener listener) {
		GroupDataLogic.getInstance().selectGroupInfoById(objectId,
				new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									JSONObject chatGroup = jsonObject
											.getJSONObject("chatGroup");
									// The cast expects jsonToObj to return a ChatGroupEntity for
									// this class argument; a ClassCastException here would be
									// caught and reported like a parse error.
									ChatGroupEntity chatObject = (ChatGroupEntity) GsonUtil.jsonToObj(
											ChatGroupEntity.class, chatGroup.toString());
									if (listener != null) {
										listener.onRequest(
												0,
												null,
												 chatObject);
									}
								} else {
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Reply handling is the same as in selectGroupInfoById; only the request differs, since it is
	 * sent through GroupDataLogic.selectGroupInfoByCloudId.
	 */
	public void selectGroupInfoByCloud(String objectId,
			final HttpRequestUtil.OnRequestListener listener) {
		GroupDataLogic.getInstance().selectGroupInfoByCloudId(objectId,
				new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									JSONObject chatGroup = jsonObject
											.getJSONObject("chatGroup");
									ChatGroupEntity chatObject = (ChatGroupEntity) GsonUtil.jsonToObj(
											ChatGroupEntity.class, chatGroup.toString());
									if (listener != null) {
										listener.onRequest(
												0,
												null,
												 chatObject);
									}
								} else {
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Deletes groupId through GroupDataLogic and reports only the outcome: 0 with a null payload,
	 * or -1 with retMessage, the exception text or null.
	 */
	public void deleteGroup(Context context, String groupId,
			final HttpRequestUtil.OnRequestListener listener) {
		GroupDataLogic.getInstance().deleteGroup(groupId, new HttpCallback() {

			@Override
			public void onSuccess(Object result) {
				if (result != null
						&& JsonUtils.checkStringIsNull(result.toString())) {
					try {
						JSONObject jsonObject = new JSONObject(result
								.toString());
						int retStatus = JsonUtils.validIntIsNull(jsonObject,
								"retStatus");
						String retMessage = JsonUtils.validStringIsNull(
								jsonObject, "retMessage");
						if (retStatus == 0) {
							if (listener != null) {
								listener.onRequest(
										0, null,
										null);
							}
						} else {
							onFailed(retMessage);
						}
					} catch (Exception e) {
						e.printStackTrace();
						onFailed(e.getMessage());
					}
				} else {
					onFailed(null);
				}
			}

			@Override
			public void onFailed(String message) {
				if (listener != null) {
					listener.onRequest(-1,
							message, null);
				}
			}

		});
	}

	/**
	 * Fetches one page of groups matching name, province, city and type; beforeTime and pageNum
	 * are passed straight to GroupDataLogic, and the listener gets the page as one list.
	 */
	public void queryGroupsByFilter(Context context, String groupName,
			String provinceCode, String cityCode, String beforeTime, int type,
			int pageNum, final HttpRequestUtil.OnRequestListListener listener) {
		GroupDataLogic.getInstance().queryGroupsByFilter(groupName,
				provinceCode, cityCode, beforeTime, type, pageNum,
				new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									// The page is read from provinceGroupList but deserialised
									// with a ChatGroupEntity type token. Each element is therefore
									// a flat ChatGroupEntity, not the nested ProvinceGroup that
									// initGroup builds.
									JSONArray groupArray = jsonObject
											.getJSONArray("provinceGroupList");
									// This cast to List<BaseBean> is unchecked; generics are
									// erased at runtime, so no element's type is checked at this
									// point.
									List<BaseBean> data = (List<BaseBean>) GsonUtil.jsonToList(groupArray
											.toString(),
											new TypeToken<List<ChatGroupEntity>>() {
											}.getType());
									if (listener != null) {
										listener.onRequest(
												0,
												null, data);
									}
								} else {
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Takes no query arguments, so what the list holds is decided by GroupDataLogic. chatGroupList
	 * is deserialised to ChatGroupEntity elements, as in queryGroupsByFilter.
	 */
	public void queryMyGroups(Context context,
			final HttpRequestUtil.OnRequestListListener listener) {
		GroupDataLogic.getInstance().queryMyGroups( new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									JSONArray groupArray = jsonObject
											.getJSONArray("chatGroupList");
									List<BaseBean> data = (List<BaseBean>) GsonUtil.jsonToList(groupArray
											.toString(), new TypeToken<List<ChatGroupEntity>>() {
									}.getType());
									if (listener != null) {
										listener.onRequest(
												0,
												null, data);
									}
								} else {
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Builds a two-level list. Index 0 is the ProvinceGroup made from locatProvinceGroup, then one
	 * ProvinceGroup follows per provinceGroupList entry in server order, each holding its chat
	 * groups as children.
	 */
	public void queryProvinceGroups(Context context, String cityCode,
			final HttpRequestUtil.OnRequestListListener listener) {
		GroupDataLogic.getInstance().queryProvinceGroups(cityCode,
				new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									// Example: a locatProvinceGroup plus three provinceGroupList
									// entries give a list of four, with the located group first.
									// If either key is missing, getJSONObject or getJSONArray
									// throws, and the listener gets only the -1 report.
									ArrayList<BaseBean> data = new ArrayList<BaseBean>();
									JSONObject locatProvinceGroup = jsonObject
											.getJSONObject("locatProvinceGroup");
									data.add(initGroup(locatProvinceGroup));
									JSONArray provinceGroupList = jsonObject
											.getJSONArray("provinceGroupList");
									initGroup(provinceGroupList, data);
									if (listener != null) {
										listener.onRequest(
												0,
												null, data);
									}
								} else {
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Appends one ProvinceGroup per array element to data, keeping array order. An element that is
	 * not an object makes getJSONObject throw, which abandons the whole reply.
	 */
	private void initGroup(JSONArray provinceGroupList,
			ArrayList<BaseBean> data) throws JSONException {
		if (provinceGroupList != null) {
			int len = provinceGroupList.length();
			for (int i = 0; i < len; i++) {
				JSONObject temp = provinceGroupList.getJSONObject(i);
				data.add(initGroup(temp));
			}
		}
	}

	/**
	 * Converts one province entry. The returned ProvinceGroup holds id, cityCode and cityName, and
	 * each chatGroupList element becomes a child ProvinceGroup registered through
	 * addProvinceGroup.
	 */
	private ProvinceGroup initGroup(JSONObject temp) throws JSONException {
		ProvinceGroup group = new ProvinceGroup();
		group.id = JsonUtils.validStringIsNull(temp, "id");
		group.cityCode = JsonUtils.validStringIsNull(temp, "cityCode");
		group.cityName = JsonUtils.validStringIsNull(temp, "cityName");
		// getJSONArray throws when chatGroupList is missing, so a single province entry without it
		// fails the whole query. Example: an entry with two chat groups yields a parent with two
		// children.
		JSONArray chatArray = temp.getJSONArray("chatGroupList");
		if (chatArray != null) {
			int childLen = chatArray.length();
			for (int j = 0; j < childLen; j++) {
				JSONObject childTemp = chatArray.getJSONObject(j);
				ProvinceGroup childGroup = new ProvinceGroup();
				// The child is registered before its fields are set. This works because the same
				// object is filled in afterwards through the childGroup reference.
				group.addProvinceGroup(childGroup);
				childGroup.joinGroupStatus = JsonUtils.validIntIsNull(
						childTemp, "joinGroupStatus");
				childGroup.groupName = JsonUtils.validStringIsNull(childTemp,
						"groupName");
				childGroup.remark = JsonUtils
						.validStringIsNull(childTemp, "remark");
				childGroup.provinceCode = JsonUtils.validStringIsNull(childTemp,
						"provinceCode");
				childGroup.maxMemberNum = JsonUtils.validStringIsNull(childTemp,
						"maxMemberNum");
				childGroup.memberNum = JsonUtils.validStringIsNull(childTemp,
						"memberNum");
				childGroup.nickName = JsonUtils.validStringIsNull(childTemp,
						"nickName");
				childGroup.groupPhoto = JsonUtils.validStringIsNull(childTemp,
						"groupPhoto");
				childGroup.leanCloudId = JsonUtils.validStringIsNull(childTemp,
						"leanCloudId");
				childGroup.groupId = JsonUtils
						.validStringIsNull(childTemp, "groupId");
				// Here groupUserId is read as an int, while createGroup reads the same key as a
				// string into GroupInfoBean.
				childGroup.groupUserId= JsonUtils.validIntIsNull(childTemp, "groupUserId");
				childGroup.noticeNum= JsonUtils.validIntIsNull(childTemp, "noticeNum");
				childGroup.collectNum= JsonUtils.validIntIsNull(childTemp, "collectNum");
				childGroup.qRCode = JsonUtils.validStringIsNull(childTemp,"qRCode");
			}
		}
		return group;
	}

	/**
	 * This overload, with pageNum, returns a flat list of chat groups rather than province
	 * parents. It skips the retStatus check, so any reply that parses and contains chatGroupList
	 * is delivered with code 0, even an empty one.
	 */
	public void queryProvinceGroups(Context context, String cityCode,
			int pageNum, final HttpRequestUtil.OnRequestListListener listener) {
		GroupDataLogic.getInstance().queryProvinceGroups(cityCode, pageNum,
				new HttpCallback() {
					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								// Each entry gets fewer fields than in initGroup. groupUserId,
								// noticeNum, collectNum and qRCode are not read here, so they keep
								// whatever value a new ProvinceGroup starts with.
								ArrayList<BaseBean> data = new ArrayList<BaseBean>();
								JSONArray chatArray = jsonObject
										.getJSONArray("chatGroupList");
								if (chatArray != null) {
									int childLen = chatArray.length();
									for (int j = 0; j < childLen; j++) {
										JSONObject childTemp = chatArray
												.getJSONObject(j);
										ProvinceGroup childGroup = new ProvinceGroup();
										data.add(childGroup);
										childGroup.joinGroupStatus = JsonUtils
												.validIntIsNull(childTemp,
														"joinGroupStatus");
										childGroup.groupName = JsonUtils
												.validStringIsNull(childTemp,
														"groupName");
										childGroup.remark = JsonUtils
												.validStringIsNull(childTemp,
														"remark");
										childGroup.provinceCode = JsonUtils
												.validStringIsNull(childTemp,
														"provinceCode");
										childGroup.maxMemberNum = JsonUtils
												.validStringIsNull(childTemp,
														"maxMemberNum");
										childGroup.memberNum = JsonUtils
												.validStringIsNull(childTemp,
														"memberNum");
										childGroup.nickName = JsonUtils
												.validStringIsNull(childTemp,
														"nickName");
										childGroup.groupPhoto = JsonUtils
												.validStringIsNull(childTemp,
														"groupPhoto");
										childGroup.leanCloudId = JsonUtils
												.validStringIsNull(childTemp,
														"leanCloudId");
										childGroup.groupId = JsonUtils
												.validStringIsNull(childTemp,
														"groupId");
									}
								}
								if (listener != null) {
									listener.onRequest(
											0,
											null, data);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Fetches one page of chat groups as a flat ProvinceGroup list. Like the paged
	 * queryProvinceGroups, it does not read retStatus, but it also fills groupUserId, noticeNum,
	 * collectNum and qRCode for each entry.
	 */
	public void queryLibGroups(Context context, int page,
			final HttpRequestUtil.OnRequestListListener listener) {
		GroupDataLogic.getInstance().queryLibGroups(page, new HttpCallback() {
			@Override
			public void onSuccess(Object result) {
				if (result != null
						&& JsonUtils.checkStringIsNull(result.toString())) {
					try {
						JSONObject jsonObject = new JSONObject(result
								.toString());
						ArrayList<BaseBean> data = new ArrayList<BaseBean>();
						JSONArray chatArray = jsonObject
								.getJSONArray("chatGroupList");
						if (chatArray != null) {
							int childLen = chatArray.length();
							for (int j = 0; j < childLen; j++) {
								JSONObject childTemp = chatArray
										.getJSONObject(j);
								ProvinceGroup childGroup = new ProvinceGroup();
								data.add(childGroup);
								childGroup.joinGroupStatus = JsonUtils
										.validIntIsNull(childTemp,
												"joinGroupStatus");
								childGroup.groupName = JsonUtils
										.validStringIsNull(childTemp,
												"groupName");
								childGroup.remark = JsonUtils
										.validStringIsNull(childTemp, "remark");
								childGroup.provinceCode = JsonUtils
										.validStringIsNull(childTemp,
												"provinceCode");
								childGroup.maxMemberNum = JsonUtils
										.validStringIsNull(childTemp,
												"maxMemberNum");
								childGroup.memberNum = JsonUtils
										.validStringIsNull(childTemp,
												"memberNum");
								childGroup.groupUserId= JsonUtils.validIntIsNull(childTemp, "groupUserId");
								childGroup.noticeNum= JsonUtils.validIntIsNull(childTemp, "noticeNum");
								childGroup.collectNum= JsonUtils.validIntIsNull(childTemp, "collectNum");
								childGroup.nickName = JsonUtils
										.validStringIsNull(childTemp,
												"nickName");
								childGroup.groupPhoto = JsonUtils
										.validStringIsNull(childTemp,
												"groupPhoto");
								childGroup.leanCloudId = JsonUtils
										.validStringIsNull(childTemp,
												"leanCloudId");
								childGroup.groupId = JsonUtils
										.validStringIsNull(childTemp, "groupId");
								childGroup.qRCode = JsonUtils.validStringIsNull(childTemp,"qRCode");
							}
						}
						// Reached whenever chatGroupList parses, so an empty array is delivered as
						// code 0 with an empty list.
						if (listener != null) {
							listener.onRequest(
									0, null,
									data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						onFailed(e.getMessage());
					}
				} else {
					onFailed(null);
				}
			}

			@Override
			public void onFailed(String message) {
				if (listener != null) {
					listener.onRequest(-1,
							message, null);
				}
			}

		});
	}

	/**
	 * Resolves user ids through a separate listener type, which receives three views of the same
	 * userEntity array: a map keyed by cloud id, and two parallel lists in array order.
	 */
	public void queryGroupMemberInfo(List<String> userIds,
			OnQueryMemberInfoListener listener) {
		GroupDataLogic.getInstance().queryGroupMemberInfo(userIds,
				new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								JSONArray userArray = jsonObject
										.getJSONArray("userEntity");
								// No retStatus check is made here. An empty userEntity array
								// yields an empty map and empty lists with code 0, while a missing
								// one throws and is reported as -1.
								int len = userArray.length();
								Map<String, GroupUserBean> map = new HashMap<>();
								List<String> uids = new ArrayList<>();
								List<String> leanCloudIds = new ArrayList<>();
								for (int i = 0; i < len; i++) {
									JSONObject temp = userArray
											.getJSONObject(i);
									GroupUserBean bean = new GroupUserBean();
									String leanCloudId = JsonUtils.validStringIsNull(temp, "leanCloudId");
									String userId = JsonUtils.validStringIsNull(temp, "userId");
									
									bean.userId = userId;
									bean.leanCloudId = leanCloudId;
									// put replaces any earlier bean with the same leanCloudId,
									// while both lists keep every entry. Example: three users, two
									// of them sharing a cloud id, give a map of two and lists of
									// three; index i still pairs uids with leanCloudIds.
									map.put(leanCloudId, bean);
									uids.add(userId);
									leanCloudIds.add(leanCloudId);
								}
								if (listener != null) {
									listener.onQeuryMember(
											0,
											null, map, uids, leanCloudIds);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					// On failure the map and both lists are null, so callers must check the code
					// before touching them.
					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onQeuryMember(
									-1, message,
									null, null,null);
						}
					}

				});
	}

	/**
	 * Sends one user's id, cloud id and nickname, together with the group's id, cloud id and name,
	 * to GroupDataLogic.kickMembers. As with quitGroup, only the outcome reaches the listener.
	 */
	public void kickMembers(String groupLeanCloudId, String groupId,String groupName,String userId,
			String userLeanCloudId,String userNickName,final HttpRequestUtil.OnRequestListener listener) {
		GroupDataLogic.getInstance().kickMembers(groupLeanCloudId, groupId,groupName,userId,
				userLeanCloudId,userNickName,new HttpCallback() {
					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& JsonUtils.checkStringIsNull(result
										.toString())) {
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								int retStatus = JsonUtils.validIntIsNull(
										jsonObject, "retStatus");
								String retMessage = JsonUtils.validStringIsNull(
										jsonObject, "retMessage");
								if (retStatus == 0) {
									if (listener != null) {
										listener.onRequest(
												0,
												null, null);
									}
								} else {
									onFailed(retMessage);
								}
							} catch (Exception e) {
								e.printStackTrace();
								onFailed(e.getMessage());
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String message) {
						if (listener != null) {
							listener.onRequest(
									-1, message,
									null);
						}
					}

				});
	}

	/**
	 * Contract used by queryGroupMemberInfo: code 0 arrives with non-null map and lists and a null
	 * message; code -1 arrives with a possibly null message and all three collections null.
	 */
	public interface OnQueryMemberInfoListener {
		void onQeuryMember(int code, String message,
				Map<String, GroupUserBean> map, List<String> uids, List<String> leanCloudIds);
	}
}
