/*
 * One dictionary entry: codeId is the stored code and value the display text, both strings, filled
 * row by row by MKDataBase.
 */
package com.jalmetor.dev.dao;

/**
 * 数据字典的一项 (薪资, 工作年限, 学历, 技能, 老板类型...)
 */
public class DataconfigEntity {

    private String codeId;
    private String value;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
