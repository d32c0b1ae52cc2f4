package com.jalmetor.dev.eventbus;

/**
 * @Description: 企业请假审批权限 等EventBus
 */

public class CompanyAuthEvent {
    /**
     * Independent of authPassFlag; both are passed separately by the poster.
     */
    private boolean hasCompany;//有无公司

    /**
     * Kept as a string, so subscribers must compare against "0" or "1" rather than a boolean.
     */
    private String authPassFlag;// 0 没有  1 有 ，表示有无权限审批请假

    /**
     * The certification's result, shown as the reason when the company was not approved.
     */
    private String authResult;// 审核结果

    public CompanyAuthEvent(boolean hasCompany, String authPassFlag,String authResult) {
        this.hasCompany = hasCompany;
        this.authPassFlag = authPassFlag;
        this.authResult = authResult;
    }

    public boolean isHasCompany() {
        return hasCompany;
    }

    public void setHasCompany(boolean hasCompany) {
        this.hasCompany = hasCompany;
    }

    public String getAuthPassFlag() {
        return authPassFlag;
    }

    public void setAuthPassFlag(String authPassFlag) {
        this.authPassFlag = authPassFlag;
    }

    public String getAuthResult() {
        return authResult;
    }

    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }
}
