/*
 * Treats any all-digit string starting with 1 as a phone number.
 */
package com.jalmetor.dev.utils;

public class PhoneUtil {

	/*
	 * 手机号规则
	 * */
	public static boolean isPhone(String phone){
		String rule = "^1\\d*$";
		if(phone.matches(rule)==false){
			return false;
		}
		return true;
	}
}
