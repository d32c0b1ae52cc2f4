/*
 * Loads a friend list straight from the AVOS cloud SDK, not through Request. It queries the users
 * that myLeanCloudId follows, converts each returned AVUser into LCFriendListData with GsonParser,
 * and hands the resulting list to the HttpCallback.
 */
package com.jalmetor.dev.net.reqlogic;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.jalmetor.dev.model.contacts.LCFriendListData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.utils.GsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 与LeanCloudServer的网络请求业务层
 */
public class LCFriendRequestLogic {
	private final static LCFriendRequestLogic single = new LCFriendRequestLogic();

	private LCFriendRequestLogic(){};
	
	public static LCFriendRequestLogic getInstance(){
		return single;
	}

	public void getFriendList(String myLeanCloudId, final HttpCallback callback) {
		// include("followee") asks the query to return the followed user's data with each result
		// row rather than only a reference.
		AVQuery<AVUser> q = AVUser.followeeQuery(myLeanCloudId, AVUser.class);
		q.include("followee");
		// findInBackground returns at once and done runs later, so getFriendList yields nothing
		// itself; callback is final so the anonymous class can use it.
		q.findInBackground(new FindCallback<AVUser>() {
			@Override
			public void done(List<AVUser> list, AVException e) {
				if (e == null) {
					List<LCFriendListData> rdlist = new ArrayList<LCFriendListData>();
					// A null or empty result still reports success with an empty list, so
					// onSuccess never receives null here.
					if (list != null && !list.isEmpty()) {
						GsonParser<LCFriendListData> gsonParser = new GsonParser<LCFriendListData>(LCFriendListData.class);
						for (AVUser user : list) {
							JSONObject jsObj = user.toJSONObject();
							LCFriendListData rd = gsonParser.parse(jsObj);
							rdlist.add(rd);
						}
					}
					callback.onSuccess(rdlist);
				} else {
					// Only the error message text is passed on; the AVException itself does not
					// reach the callback.
					callback.onFailed(e.getMessage());
				}
			}
		});
	}
}
