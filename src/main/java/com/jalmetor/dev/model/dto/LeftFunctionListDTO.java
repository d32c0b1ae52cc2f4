/*
 * Represents one entry of a second-level function list as a mutable bean. Its fields closely
 * follow a function-list entry, adding a secondUrl string and leaving out authorType and
 * navigationColor. Children are held in a List<?>, so their element type is not checked at compile
 * time. Every getter returns the stored value or reference unchanged, and every setter stores its
 * argument without checks.
 */
package com.jalmetor.dev.model.dto;

import java.util.List;

/**
 * 二级页面返回类
 */
public class LeftFunctionListDTO {

    private String updateDate;
    private String functionName;
    private String isFastFunction;
    private String functionUrl;
    private int parentId;
    private int sortNo;
    private int isLogin;
    private int isClientApp;
    private int isOpen;
    private String functionPhoto;
    private int delStatus;
    private int id;
    private String createDate;
    /**
     * secondUrl is stored separately from functionUrl; neither setter reads or changes the other.
     */
    private String secondUrl;
    /**
     * Wildcard typed, so elements come back as Object and must be cast by the reader; it is null
     * until setSubList is called.
     */
    private List<?> subList;

    public void setSubList(List<?> subList) {
        this.subList = subList;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setIsFastFunction(String isFastFunction) {
        this.isFastFunction = isFastFunction;
    }

    public void setFunctionUrl(String functionUrl) {
        this.functionUrl = functionUrl;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsClientApp(int isClientApp) {
        this.isClientApp = isClientApp;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setFunctionPhoto(String functionPhoto) {
        this.functionPhoto = functionPhoto;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<?> getSubList() {
        return subList;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getIsFastFunction() {
        return isFastFunction;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public int getParentId() {
        return parentId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public int getIsClientApp() {
        return isClientApp;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getFunctionPhoto() {
        return functionPhoto;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getId() {
        return id;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Returns secondUrl as stored, which is null if setSecondUrl was never called.
     */
    public String getSecondUrl() {

        return secondUrl;
    }

    public void setSecondUrl(String secondUrl) {
        this.secondUrl = secondUrl;
    }
}
