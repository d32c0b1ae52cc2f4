/*
 * Builds two request bodies through the inherited bodySet: an empty one with code 10006, and a
 * lone userId with code 90033, matching EmployDataCompose.companyAction.
 */
package com.jalmetor.dev.net.reqcompose;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexDataCompose extends BaseDataCompose{


	public static JSONObject INDEX_getIndexData() {
		JSONObject bodyJson =  new JSONObject();
		return bodySet(bodyJson, "10006");
	}

	//获取企业信息
	public static JSONObject getCompanyByUserId(int UserId){
		JSONObject bodyJson =  new JSONObject();
		try {
			bodyJson.put("userId", UserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90033");
	}


}
