/*
 * Job category with an int id and a name, read from the job_class table by MKDataBase.
 */
package com.jalmetor.dev.dao;

/**
 * 职位分类
 */
public class JobClassEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
