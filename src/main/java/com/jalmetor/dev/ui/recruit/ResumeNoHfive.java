package com.jalmetor.dev.ui.recruit;

import com.jalmetor.dev.ui.activitys.MKWebViewActivity;

/**
 * 简历详情页 (非小红娘导入的简历): 打开 webUrl 的简历网页; resumeId 随 Intent 传入
 */
public class ResumeNoHfive extends MKWebViewActivity {
}
