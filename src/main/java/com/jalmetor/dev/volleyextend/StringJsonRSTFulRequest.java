/*
 * POSTs the given map as form fields, letting Volley's default getBody encode getParams with
 * getParamsEncoding. The response comes back to the listener as a UTF-8 string.
 */
package com.jalmetor.dev.volleyextend;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * RESTful 接口: 表单字段 POST, 应答按 UTF-8 字符串交回; 登录后带上会话 Cookie
 */
public class StringJsonRSTFulRequest extends Request<String> {

	private final Response.Listener<String> listener;
	private final HashMap<String, String> params;

	public StringJsonRSTFulRequest(String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley sends no body when this map is null or empty.
		return params;
	}

	@Override
	protected String getParamsEncoding() {
		// Also sets the charset in Volley's default form content type, so non-ASCII field values
		// are percent-encoded as UTF-8.
		return "UTF-8";
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return StringJsonRequest.sessionHeaders();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return StringJsonRequest.utf8(response);
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
