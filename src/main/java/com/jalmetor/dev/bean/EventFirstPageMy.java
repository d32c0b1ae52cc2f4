package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项, 字段同 EventFindBiSaiBean. */
public class EventFirstPageMy extends EventFindBiSaiBean {
}
