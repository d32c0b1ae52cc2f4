/*
 * Holds one public int index, 0 until assigned; UserData exposes it as companyDto.
 */
package com.jalmetor.dev.model;

public class UserTempCompanyData  {

	public int index;

}
