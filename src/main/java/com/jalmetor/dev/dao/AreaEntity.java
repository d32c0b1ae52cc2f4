/*
 * Plain area row with an int code, a name and an int parent code. Rows form a tree through
 * parentCode: for example, a city's parentCode equals its province's cityCode.
 */
package com.jalmetor.dev.dao;

/**
 * 地区 (省, 市, 区县): 上级代码为0的是省级
 */
public class AreaEntity {

    private int cityCode;
    private String cityName;
    private int parentCode;

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getParentCode() {
        return parentCode;
    }

    public void setParentCode(int parentCode) {
        this.parentCode = parentCode;
    }
}
