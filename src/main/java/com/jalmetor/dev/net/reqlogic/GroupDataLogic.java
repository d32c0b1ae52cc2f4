/*
 * Wraps the group chat requests: listing and searching groups, creating, editing and deleting a
 * group, adding and removing members, group posts and collections, plus two user lookups. Each
 * method builds a JSON body with AppDataCompose, creates a new Request bound to the callback and
 * posts it. createGroup and editGroupInfo also add image file parts under form key "photo". Every
 * method names its action path as a literal: "apiJobChat.action", or "apiUser.action" for the
 * member-info and phone-book lookups. None returns a tag, so the caller gets results only through
 * the HttpCallback.
 */
package com.jalmetor.dev.net.reqlogic;

import com.jalmetor.dev.net.http.datareq.FormFileBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;
import com.jalmetor.dev.net.reqcompose.AppDataCompose;

import java.util.List;

import org.json.JSONObject;

public class GroupDataLogic extends BaseDataLogic
{
	/**
	 * Shared instance returned by getInstance; the constructor is public, so further instances can
	 * be created, each set up the same way.
	 */
	private final static GroupDataLogic single = new GroupDataLogic();

	public GroupDataLogic()
	{
		requestMapping = "apiCommon.action";
	}

	public static GroupDataLogic getInstance()
	{

		return single;
	}

	/**
	 * Overload without paging; the version taking pageNo below uses a different AppDataCompose
	 * overload.
	 */
	public void queryProvinceGroups(String cityCode, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.queryProvinceGroups(cityCode);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void queryGroupsByFilter(String groupIds, String provinceCode, String cityCode, String filterName,
			int pageNum, int page, HttpCallback callback)
	{
		// pageNum is passed before page, matching this method's parameter order, so callers must
		// keep the two in that order.
		JSONObject obj = AppDataCompose.queryGroupsByFilter(groupIds, provinceCode, cityCode, filterName, pageNum,
				page);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");

	}

	public void queryMyGroups(HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.queryMyGroups();
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void queryLibGroups(int page, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.queryLibGroups(page);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void queryProvinceGroups(String cityCode, int pageNo, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.queryProvinceGroups(cityCode, pageNo);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void createGroup(String groupName, String provinceCode, String cityCode, String remark, String introduction,
			String libGroupId, List<Object> list, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.createGroup(groupName, provinceCode, cityCode, remark, introduction, libGroupId);
		// Group fields travel in the JSON body and the entries of list become multipart parts with
		// form key "photo".
		List<FormFileBean> filesData = AppDataCompose.mutableImageWithData1(list, "photo");
		Request request = new Request(callback);
		request.sendPostFileData(obj, "apiJobChat.action", filesData);
	}

	public void editGroupInfo(String groupName, String groupId, String remark, String leanCloudId, List<Object> list, HttpCallback callback)
	{
		// Same multipart shape as createGroup: the edited fields go in the body and the images
		// from list go under "photo".
		JSONObject obj = AppDataCompose.editGroupInfo(groupName, groupId, remark,leanCloudId);
		List<FormFileBean> filesData = AppDataCompose.mutableImageWithData1(list, "photo");
		Request request = new Request(callback);
		request.sendPostFileData(obj, "apiJobChat.action", filesData);
	}

	public void addNewMember(String groupLeanCloudId, String groupId, List<String> nickNames, HttpCallback callback)
	{
		// Sends a list of nickNames, while addNewMembers below sends lists of userIds and
		// userLeanCloudId plus one groupUserNickName.
		JSONObject obj = AppDataCompose.addNewMember(groupLeanCloudId, groupId, nickNames);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void addNewMembers(String groupLeanCloudId, String groupId, List<String> userIds,
									 List<String> userLeanCloudId, String groupUserNickName, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.addNewMembers(groupLeanCloudId, groupId, userIds, userLeanCloudId, groupUserNickName);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void quitGroup(String groupLeanCloudId, String groupId, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.quitGroups(groupLeanCloudId, groupId);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}
	public void selectGroupInfoById(String groupId, HttpCallback callback)
	{
		// Looks the group up by groupId; selectGroupInfoByCloudId below looks it up by cloud id
		// instead.
		JSONObject obj = AppDataCompose.selectGroupInfoById(groupId);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}
	public void selectGroupInfoByCloudId(String cloudId, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.selectGroupInfoByCloud(cloudId);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void deleteGroup(String groupId, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.deleteGroup(groupId);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void kickMembers(String groupLeanCloudId, String groupId, String groupName, String userId, String userLeanCloudId,
			String nickNames, HttpCallback callback)
	{
		// The member values arrive as single Strings, unlike the List parameters of addNewMembers,
		// and are forwarded unchanged.
		JSONObject obj = AppDataCompose.kickMembers(groupLeanCloudId, groupId, groupName, userId, userLeanCloudId,
				nickNames);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void queryGroupMemberInfo(List<String> list, HttpCallback callback)
	{
		// Goes to "apiUser.action" rather than the group path; list is handed to
		// queryGroupMemberInfo unchanged.
		JSONObject obj = AppDataCompose.queryGroupMemberInfo(list);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiUser.action");
	}

	public void getPhonesData(String phoneNumbers, HttpCallback callback)
	{
		// phoneNumbers is a single String forwarded as is, also posted to "apiUser.action".
		JSONObject obj = AppDataCompose.getPhoneBookData(phoneNumbers);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiUser.action");
	}

	public void getGroupPublishList(String groupId , int page, int pagenum, HttpCallback callback)
	{
		// page and pagenum are forwarded in that order; getCollectionList below takes the same
		// paging pair.
		JSONObject obj = AppDataCompose.getGroupPublishData(groupId, page, pagenum);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void insertGroupPublish(String groupId, String content, String remark, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.insertOnePublish(groupId, content, remark);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void deleteGroupPublish(String id, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.deletePublish(id);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}

	public void getCollectionList(String groupId, int page, int pagenum, HttpCallback callback)
	{
		JSONObject obj = AppDataCompose.getCollectionList(groupId, page, pagenum);
		Request request = new Request(callback);
		request.sendPostData(obj, "apiJobChat.action");
	}
}
