/*
 * POSTs a JSON string as UTF-8 and delivers the response as a string. Its two static helpers are
 * shared with the other requests in this package: sessionHeaders adds the login cookie, and utf8
 * decodes the response and builds its cache entry.
 */
package com.jalmetor.dev.volleyextend;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalmetor.dev.config.AppContext;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST 一段 JSON 报文, 应答按 UTF-8 字符串交回; 登录后带上会话 Cookie
 */
public class StringJsonRequest extends Request<String> {

	private final Response.Listener<String> listener;
	private final String body;

	public StringJsonRequest(String url, Response.Listener<String> listener, String body, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.body = body;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			return body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch does not run in practice.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return sessionHeaders();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return utf8(response);
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}

	static Map<String, String> sessionHeaders() {
		// A new map is built per call, so a caller can add headers without affecting other
		// requests.
		Map<String, String> headers = new HashMap<String, String>();
		String id = AppContext.getInstance().getJsessionId();
		// Before login, or when the id is empty, no Cookie header is sent at all.
		if (id != null && id.length() > 0) {
			headers.put("Cookie", "JSESSIONID=" + id);
		}
		return headers;
	}

	static Response<String> utf8(NetworkResponse response) {
		try {
			// Always decodes as UTF-8 whatever charset the response headers name; the cache
			// headers still decide how Volley caches the entry.
			return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
