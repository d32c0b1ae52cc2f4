/*
 * Packs and unpacks compressed bodies. CompressBody marks the header with zipFlag "1", turns the
 * body into JSON, gzips and Base64-encodes it, and wraps it with the header in ReqBaseStr.
 * DecompressBody reverses the Base64 and gzip steps on a response body and returns UTF-8 text.
 */
package com.jalmetor.dev.utils;

import android.util.Base64;

import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqBaseStr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 报文压缩: body 的 JSON 经 gzip 后 Base64 编码, 头里 zipFlag 为 "1"; 应答同样格式
 */
public class CompressUtil {

	public static String CompressBody(ReqBase req) {
		// This changes the caller's header, so the same ReqBase stays flagged afterwards.
		req.getHeader().setZipFlag("1");
		return JsonUtil.objToJson(new ReqBaseStr(req.getHeader(), compress(JsonUtil.objToJson(req.getBody()))));
	}

	public static String DecompressBody(String body) {
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(body, Base64.NO_WRAP)));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// With a non-empty buffer, read returns at least one byte or -1, so the loop ends only
			// at end of stream.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Input that isn't gzip surfaces as IllegalArgumentException, the same type that bad
			// Base64 raises.
			throw new IllegalArgumentException(e);
		}
	}

	private static String compress(String text) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(out);
			gz.write(text.getBytes("UTF-8"));
			// close must come before toByteArray so the gzip trailer is in the output.
			gz.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
