/*
 * Read-only job listing entry: ids, title, head count, experience, company name and logo, salary,
 * refresh time and detail page.
 */
package com.jalmetor.dev.bean;

/** 找工作列表中的一个职位 */
public class JobEntity {
    private int id;
    /**
     * Separate from the listing's own id.
     */
    private int positionId;
    private String jobName;
    /**
     * Head count, salary and refresh time are kept as display strings.
     */
    private String needNum;
    private String jobAgeName;
    private String companyName;
    private String clientCompanyLogo;
    private String salaryValue;
    private String clientRefreshDate;
    private String jobDetailUrl;

    public int getId() { return id; }

    public int getPositionId() { return positionId; }

    public String getJobName() { return jobName; }

    public String getNeedNum() { return needNum; }

    public String getJobAgeName() { return jobAgeName; }

    public String getCompanyName() { return companyName; }

    public String getClientCompanyLogo() { return clientCompanyLogo; }

    public String getSalaryValue() { return salaryValue; }

    public String getClientRefreshDate() { return clientRefreshDate; }

    public String getJobDetailUrl() { return jobDetailUrl; }
}
