/*
 * Describes a function-list entry together with its children as a two-level tree of mutable beans.
 * The outer object holds a List of SubListEntity. Each SubListEntity repeats most of the outer
 * fields but types its own subList only as List<?>, so only the first level of nesting is typed.
 * The yes/no style values are mixed in type: isFastFunction is a String while isLogin, isClientApp
 * and isOpen are ints. No setter validates its input, and getters return the stored values and
 * references directly.
 */
package com.jalmetor.dev.model.dto;

import java.util.List;

/**
 * 首页功能列表返回参数
 */
public class FunctionListDTO {

    /**
     * Only the outer object has navigationColor; SubListEntity has no such field, so a child entry
     * cannot carry its own color.
     */
    private String navigationColor;
    private String updateDate;
    private String authorType;
    private String functionName;
    /**
     * isFastFunction is a String while the neighbouring flags are ints, so its unset value is null
     * rather than 0 and it is compared as text, not as a number.
     */
    private String isFastFunction;
    private String functionUrl;
    /**
     * parentId is only a stored number; nothing here ties it to the nesting in subList, so the
     * tree shape comes from subList alone.
     */
    private int parentId;
    private int sortNo;
    /**
     * These int flags read 0 until set, so "never set" and "set to 0" look the same to a reader of
     * this object.
     */
    private int isLogin;
    private int isClientApp;
    private int isOpen;
    private String functionPhoto;
    private int delStatus;
    private int id;
    private String createDate;
    /**
     * Typed as List<SubListEntity>, so elements read from it need no cast, unlike the List<?> one
     * level down.
     */
    private List<SubListEntity> subList;


    /**
     * Stores the given list reference itself; later changes the caller makes to that list show up
     * through getSubList, and passing null leaves subList null.
     */
    public void setSubList(List<SubListEntity> subList) {
        this.subList = subList;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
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

    /**
     * Returns the stored list itself, or null if setSubList was never called, so callers iterating
     * it should check for null first.
     */
    public List<SubListEntity> getSubList() {
        return subList;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getAuthorType() {
        return authorType;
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

    public String getNavigationColor() {
        return navigationColor;
    }

    public void setNavigationColor(String navigationColor) {
        this.navigationColor = navigationColor;
    }

    /**
     * Static nested class, so a child entry can be created on its own without an enclosing
     * FunctionListDTO instance.
     */
    public static class SubListEntity {
        private String updateDate;
        private String functionName;
        private String authorType;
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
         * Declared as List<?>, so code reading deeper children gets plain Object elements and must
         * cast them, and the compiler rejects adding any element except null through this type.
         */
        private List<?> subList;


        public void setAuthorType(String authorType) {
            this.authorType = authorType;
        }

        /**
         * Accepts a list of any element type; nothing checks that it holds entries of the same
         * shape as this one.
         */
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

        /**
         * Returns the stored List<?> reference unchanged, or null when setSubList was never
         * called.
         */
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

        public String getAuthorType() {
            return authorType;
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
    }


}
