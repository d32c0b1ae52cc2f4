/*
 * Read-only package name and price; the price stays a string, so parse it before any arithmetic.
 */
package com.jalmetor.dev.bean;

/**
 * 小红娘猎聘开通套餐 (findDataConfigListByType type 4): monthsName 套餐名, money 金额 (元, 字符串)
 */
public class SmallRedmotherBean {

	private String money;
	private String monthsName;

	public String getMoney() {
		return money;
	}

	public String getMonthsName() {
		return monthsName;
	}
}
