/*
 * Hashes a string with SHA-1 over its UTF-8 bytes and returns the digest as hex text.
 */
package com.jalmetor.dev.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要
 */
public class SHA1 {

	/**
	 * @return text 的 UTF-8 字节的 SHA-1, 40 位小写十六进制
	 */
	public static String encode(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// %02x formats a negative byte as its unsigned value, so -1 becomes ff; every byte
			// yields exactly two digits, 40 in all.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
