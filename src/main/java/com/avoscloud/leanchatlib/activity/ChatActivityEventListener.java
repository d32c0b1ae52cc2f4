package com.avoscloud.leanchatlib.activity;

import android.view.View;

import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;

/**
 * 每个聊天页面统一开放一个关于 View 被点击的 listener，不是每种消息都需要设置 listener，只把你关心的 listener 设置好就行
 */
public interface ChatActivityEventListener {

  /**
   * Click 用户头像 View 的回调
   *
   * @param memberId 被点击的用户 id
   */
  void onUserHeadViewClicked(String memberId);

  /**
   * Click 图片消息 View 的回调
   *
   * @param message      被点击的图片消息
   * @param imageFileUrl 图片消息的 url
   */
  void onImageMessageViewClicked(AVIMImageMessage message, String imageFileUrl);

  /**
   * Click 定位消息 View 的回调
   *
   * @param message 被点击的定位消息
   */
  void onLocationMessageViewClicked(AVIMLocationMessage message);

  /**
   * Click 添加定位 View 的回调
   *
   * @param view add the location view to send LocationMessage
   */
  void onAddLocationButtonClicked(View view);
}
