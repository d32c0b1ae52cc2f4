/*
 * Builds a multipart/form-data POST body in memory. It writes one part per text field, then one
 * part per file under its form name, then the closing boundary. Headers and response parsing are
 * shared with StringJsonRequest, and the response string goes to the listener on delivery.
 */
package com.jalmetor.dev.volleyextend;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.jalmetor.dev.bean.FormFileBean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 上传: 文本字段和按表单名分组的文件; 应答按 UTF-8 字符串交回
 */
public class MultiFileRequest extends Request<String> {

	/**
	 * Delimits the parts, so it must never occur inside a field value or file content.
	 */
	private static final String BOUNDARY = "----MultiFileRequestBoundary7d4a6d158c9";

	private final Response.Listener<String> listener;
	private final Map<String, List<FormFileBean>> files;
	private final Map<String, String> params;

	public MultiFileRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
			Map<String, List<FormFileBean>> files, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.files = files;
		this.params = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Each part opens with two dashes plus the boundary, then its headers and a
					// blank line, then the content followed by CRLF.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
					out.write(e.getValue().getBytes("UTF-8"));
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, List<FormFileBean>> e : files.entrySet()) {
					for (FormFileBean f : e.getValue()) {
						// Several files under one form name each get their own part with the same
						// name.
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"; filename=\"" + f.getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						// Each file is copied whole into memory, so the body is as large as all
						// files plus headers.
						InputStream in = new FileInputStream(f.getFile());
						try {
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) > 0; ) {
								out.write(buf, 0, n);
							}
						} finally {
							// Closed in finally so a failed read still releases the file.
							in.close();
						}
						out.write("\r\n".getBytes("UTF-8"));
					}
				}
			}
			// The closing delimiter adds two trailing dashes, marking the end of the body.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			return out.toByteArray();
		} catch (IOException e) {
			// getBody may only throw AuthFailureError, so read errors are wrapped in it with the
			// original message.
			throw new AuthFailureError(e.getMessage());
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Only the session cookie is added here; the multipart content type comes from
		// getBodyContentType.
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
