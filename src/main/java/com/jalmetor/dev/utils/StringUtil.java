package com.jalmetor.dev.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 字符串处理 */
public class StringUtil {

	/** 判断字符串是否为空 */
	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}
		return false;
	}

	/** 去前后空格 */
	public static String trim(String str) {
		if (str == null) {
			return "";
		}
		return str.trim();
	}

	/** 去前后空格,为空返回0 */
	public static String trim0(String str) {
		if (str == null) {
			return "0";
		}
		return str.trim();
	}

	/** 获取字符长度 */
	public static int lengthOf(String str) {
		if (str == null) {
			return -1;
		}
		return str.length();
	}

	/** 判断两字符串是否相等 */
	public static boolean equals(String value1, String value2) {

		if (value1 != null && value2 != null) {
			return value1.equals(value2);
		}
		return false;
	}

	/** 判断字符串是否为null */
	public static String isNull(String value, String defaultValue) {
		if (value != null) {
			return value;
		} else {
			return defaultValue;
		}
	}

	/** 判断字符串是否为null */
	public static String isNull(String value) {
		return isNull(value, "");
	}

	/** 判断字符串是否为null,null返回0 */
	public static String isNull0(String value) {
		return isNull(value, "0");
	}

	/**
	 * 转码 ISO-8859-1 -> GBK
	 * 
	 * @param value
	 * @return
	 */
	public static String iso2Gb(String value) {
		value = isNull(value);
		try {
			return new String(value.getBytes("ISO-8859-1"), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 转码 GBK -> ISO-8859-1
	 * 
	 * @param value
	 * @return
	 */
	public static String gb2Iso(String value) {
		value = isNull(value);
		try {
			return new String(value.getBytes("GBK"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String toString(Object obj) {
		return obj == null ? null : obj.toString();
	}

	/**
	 * 编码转换 UTF-8 to ISO-8859-1
	 * 
	 * @param value
	 * @return
	 */
	public static String utf2Iso(String value) {
		value = isNull(value);
		try {
			return new String(value.getBytes("UTF-8"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 编码转换 utf-8 to gbk
	 * 
	 * @param value
	 * @return
	 */
	public static String utf2Gbk(String value) {
		value = isNull(value);
		try {
			return new String(value.getBytes("UTF-8"), "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	/** 找出第一个符合正则表达式要求的字符串 */
	public static String find(String str, String regexp) {
		Pattern p = Pattern.compile(regexp);
		Matcher m = p.matcher(str);
		if (m.find()) {
			return m.group();
		}
		return null;
	}

	/** 找出所有符合正则表达式要求的字符串 */
	public static String[] findAll(String str, String regexp) {
		Pattern p = Pattern.compile(regexp);
		Matcher m = p.matcher(str);
		List<String> list = new ArrayList<String>();
		while (m.find()) {
			list.add(m.group());
		}
		return list.toArray(new String[list.size()]);
	}

	public static String find(String str, String regexpFind,
			String regexpFindFind) {
		String[] found = findAll(str, regexpFind);
		for (String temp : found) {
			String result = find(temp, regexpFindFind);
			if (result != null) {
				return result;
			}
		}

		return null;
	}

	/** 替换所有符合正则表达式要求的字符串 */
	public static String replaceAll(String source, String pattern,
			String replacement) {
		if (isEmpty(source)) {
			return "";
		}
		return source.replaceAll(pattern, replacement);
	}

	/** 替换第一个符合正则表达式要求的字符串 */
	public static String replaceFirst(String source, String pattern,
			String replacement) {
		if (isEmpty(source)) {
			return "";
		}
		return source.replaceFirst(pattern, replacement);
	}

	/** 替换最后一个符合正则表达式要求的字符串 */
	public static String replaceLast(String source, String pattern,
			String replacement) {
		if (isEmpty(source)) {
			return "";
		}
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(source);

		int index = -1;
		while (m.find()) {
			index = m.start();
		}
		if (index == -1) {
			return source;
		}
		return source.substring(0, index)
				+ source.substring(index).replaceFirst(pattern, replacement);
	}

	/** 判断字符串是否为空,为空则用默认值代替 */
	public static String empty(String value, String defaultValue) {
		if (!isEmpty(value)) {
			return value;
		}
		return defaultValue;
	}

	/** 判断字符串是否为空,为空则用""代替 */
	public static String empty(String value) {
		return empty(value, "");
	}

	/** 判断字符串是否为空,为空则用"0"代替 */
	public static String empty0(String value) {
		return empty(value, "0");
	}

	/** 转为一般字符串组 */
	public static String[] toStringArray(Object obj) {
		if (obj == null) {
			return null;
		}
		if (ArrayUtil.isArray(obj)) {
			int length = ArrayUtil.lengthOfArray(obj);
			String[] ss = new String[length];
			for (int i = 0; i < length; i++) {
				ss[i] = toString(ArrayUtil.get(obj, i));
			}
			return ss;
		} else if (obj instanceof Collection<?>) {
			Collection<?> col = (Collection<?>) obj;
			return toStringArray(col.toArray());
		} else {
			return new String[] { toString(obj) };
		}
	}

	/** 拼装字符串 */
	public static String join(String[] strs, String split) {

		String str = "";
		for (int i = 0; i < strs.length; i++) {
			str += strs[i];
			if (i < strs.length - 1) {
				str += split;
			}
		}
		return str;
	}

	/** 拼装字符串 */
	public static String join(List<String> list, String split) {
		return join(list.toArray(new String[list.size()]), split);
	}

	/** 切割字符串 */
	public static List<String> split(String value, String split) {
		if (isEmpty(value)) {
			return new ArrayList<String>();
		} else {
			return VectorUtil.toList(value.split(split));
		}
	}

	/** 往切割字符串中新增子元素 */
	public static String addToSplitString(String stringSplit, String split,
			String strToAdd) {
		List<String> values = split(stringSplit, split);
		if (!values.contains(strToAdd)) {
			values.add(strToAdd);
		}
		return join(values, split);
	}

	/** 往切割字符串中移除子元素 */
	public static String removeFromSplitString(String stringSplit,
			String split, String strToRemove) {
		List<String> values = split(stringSplit, split);
		values.remove(strToRemove);
		return join(values, split);
	}

	/** 判断切割字符串中是否包含某一个子元素 */
	public static boolean isInSplitString(String stringSplit, String split,
			String value) {
		return split(stringSplit, split).contains(value);
	}

	/** 字符串转字符 */
	public static char string2Char(String value) {
		if (!isEmpty(value)) {
			return value.charAt(0);
		}
		return '\u0000';
	}

	/** 字符转字符串 */
	public static String char2String(char c) {
		return new String(new char[] { c });
	}

	/** int转字符串 */
	public static String int2String(int i) {
		return char2String((char) i);
	}

	/** 复制字符串 */
	public static String replicate(String value, String character,
			boolean isLeft, int times) {
		value = isNull(value);
		for (int i = 0; i < times; i++) {
			if (isLeft) {
				value = character + value;
			} else {
				value = value + character;
			}
		}
		return value;
	}

	/** 补齐数字 */
	public static String fillNumber(int number, String character,
			boolean isLeft, int length) {
		String value = String.valueOf(number);
		if (value.length() < length) {
			value = replicate(value, character, isLeft, length - value.length());
		}
		return value;
	}

	/** 修整切割字符串 */
	public static List<String> splitTrim(String value, String split) {
		List<String> list;
		if (isEmpty(value)) {
			list = new ArrayList<String>();
		} else {
			String[] array = value.split(split);
			list = new ArrayList<String>();
			for (String str : array) {
				if (!isEmpty(str)) {
					list.add(str);
				}
			}
		}
		return list;
	}

	/**
	 * 从 byte 数组 生成 字符串
	 * 
	 * @param byteArray
	 * @param charSet
	 *            字符集
	 * @return String 返回字符串
	 */
	public static String byteArrayToString(byte[] byteArray, String charSet) {
		String str = "";

		try {
			if (isEmpty(charSet))
				str = new String(byteArray);
			else
				str = new String(byteArray, charSet);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
}
