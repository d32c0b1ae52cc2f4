/*
 * Wraps every request body in one envelope. bodySet builds a header object holding device, version
 * and business fields, adds the body beside it, and paramsSet stores the text of the whole object
 * under "params". Example: body {"id":"7"} with code 60009 yields
 * {"params":"{\"header\":{...,\"businessId\":\"60009\"},\"body\":{\"id\":\"7\"}}"}.
 */
package com.jalmetor.dev.net.reqcompose;

import com.jalmetor.dev.app.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataCompose {

	private static JSONObject getHeaderParamsSet(String businessId) {
		JSONObject jsonHeader = new JSONObject();
		try {
			JSONObject headerJson = new JSONObject();
			headerJson.put("retStatus", "1"); //请求状态
			headerJson.put("retMessage", "1");//请求消息描述

			headerJson.put("devId", AppData.getInstance().getDevUUID());
			headerJson.put("devType", "1");// 1 Android

			headerJson.put("userType", "1");
			// The header userId is always -1, so builders that need a real user put it in the
			// body.
			headerJson.put("userId", -1);
			headerJson.put("appVersion", AppData.getInstance().getAppVersion());
			headerJson.put("osVersion", AppData.getInstance().getSystemVersion());
			headerJson.put("businessId", businessId); //业务ID

			jsonHeader.put("header", headerJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonHeader;
	}

	
	private static JSONObject paramsSet(JSONObject paramsJson) {
		JSONObject json = new JSONObject();
		try {
			// The envelope is stored as a string, so the server receives nested JSON text rather
			// than an object.
			json.put("params", paramsJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}
	
	public static JSONObject bodySet(JSONObject bodyJsonObject,
			String businessId) {
		JSONObject headerJson = getHeaderParamsSet(businessId);
		try {
			headerJson.put("body", bodyJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramsSet(headerJson);
	}



}
