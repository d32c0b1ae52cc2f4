/*
 * Carries only the collected resume's id, read through a single getter.
 */
package com.jalmetor.dev.bean;

/** 企业收藏的一份简历 (90025 的 resumeCollect) */
public class ResumeCollectEntity {
    private int id;

    public int getId() { return id; }
}
