/*
 * Read-only summary of one resume in a search result. It holds the id, name, gender and photo;
 * display strings for salary, work years and job type; liked jobs; an auth flag and an imported
 * flag; a view URL and a refresh date.
 */
package com.jalmetor.dev.bean;

/** 搜索简历列表中的一份简历 (apiEmploy.action 90076 的 resume[]) */
public class ResumeEntity {
    private int id;
    private String realName;
    private String gender;
    private String clientResumePhoto;
    private String expectSalaryValue;
    private String jobAgeValue;
    private String jobTypeName;
    private String likejobs;
    /**
     * authFlag is a string while imported is an int, so compare each using its own type.
     */
    private String authFlag;
    private int imported;
    private String resumeLookUrl;
    private String clientRefreshDate;

    public int getId() { return id; }

    public String getRealName() { return realName; }

    public String getGender() { return gender; }

    public String getClientResumePhoto() { return clientResumePhoto; }

    public String getExpectSalaryValue() { return expectSalaryValue; }

    public String getJobAgeValue() { return jobAgeValue; }

    public String getJobTypeName() { return jobTypeName; }

    public String getLikejobs() { return likejobs; }

    public String getAuthFlag() { return authFlag; }

    /** 1: 小红娘导入的简历 */
    public int getImported() { return imported; }

    public String getResumeLookUrl() { return resumeLookUrl; }

    public String getClientRefreshDate() { return clientRefreshDate; }
}
