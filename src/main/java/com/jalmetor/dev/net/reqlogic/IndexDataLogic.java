/*
 * Sends the index data request and a company lookup by user id, both posted to "apiCommon.action"
 * through the single shared instance. Each returns a fixed tag while the response goes to the
 * callback.
 */
package com.jalmetor.dev.net.reqlogic;

import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;
import com.jalmetor.dev.net.reqcompose.IndexDataCompose;

import org.json.JSONObject;

public class IndexDataLogic extends BaseDataLogic {
	private final static IndexDataLogic single = new IndexDataLogic();

	private IndexDataLogic() {
		requestMapping = "apiCommon.action";
	}

	public static IndexDataLogic getInstance() {
		return single;
	}

	public int getIndexData(HttpCallback callback) {
		int tag = 10006;
		JSONObject obj = IndexDataCompose.INDEX_getIndexData();
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}

	public int getCompanyByUserId(int userId,HttpCallback callback) {
		// Returns 90033, the same tag as EmployDataLogic.getCompanyAction, though this request
		// goes to "apiCommon.action".
		int tag = 90033;
		JSONObject obj = IndexDataCompose.getCompanyByUserId(userId);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}
}
