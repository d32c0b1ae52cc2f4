/*
 * Filter and sort object sent with a resume search. The city flag and the sort are ints. Every
 * bound and coordinate is a string, so an empty value can stand for no limit. Most fields can only
 * be written.
 */
package com.jalmetor.dev.bean;

/** 搜索简历的筛选和排序 (90076 的 resumeSortJsonObject); 空字符串表示不限 */
public class ResumeSortJsonObject {
    /** 1 省 (或全国), 2 市 */
    private int cityFlag;
    /** 排序: 菜单序号 + 1 */
    private int resumeSort;
    /**
     * Longitude and latitude are the only fields that can be read back.
     */
    private String longitude;
    private String latitude;
    /**
     * Each minimum and maximum is set on its own, so nothing here keeps a minimum at or below its
     * maximum.
     */
    private String minExpectSalary;
    private String maxExpectSalary;
    private String minAge;
    private String maxAge;
    private String minJobAge;
    private String maxJobAge;

    public void setCityFlag(int cityFlag) { this.cityFlag = cityFlag; }

    public void setResumeSort(int resumeSort) { this.resumeSort = resumeSort; }

    public String getLongitude() { return longitude; }

    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getLatitude() { return latitude; }

    public void setLatitude(String latitude) { this.latitude = latitude; }

    public void setMinExpectSalary(String minExpectSalary) { this.minExpectSalary = minExpectSalary; }

    public void setMaxExpectSalary(String maxExpectSalary) { this.maxExpectSalary = maxExpectSalary; }

    public void setMinAge(String minAge) { this.minAge = minAge; }

    public void setMaxAge(String maxAge) { this.maxAge = maxAge; }

    public void setMinJobAge(String minJobAge) { this.minJobAge = minJobAge; }

    public void setMaxJobAge(String maxJobAge) { this.maxJobAge = maxJobAge; }
}
