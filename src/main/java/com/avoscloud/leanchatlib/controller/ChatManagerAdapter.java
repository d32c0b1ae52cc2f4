package com.avoscloud.leanchatlib.controller;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.model.UserInfo;

import java.util.List;

/**
 * 会话管理的接口，初始化聊天模块的时候记得设置一个 ChatManagerAdapter 的实现，否则会有导致安全异常
 */
public interface ChatManagerAdapter {
  /**
   * 是否弹出消息通知，有一些情况下不想弹出消息通知，比如已经进入了聊天页面
   *
   * @param clientId
   * @param conversation
   * @param message
   */
  void shouldShowNotification(Context context, String clientId, AVIMConversation conversation,
      AVIMTypedMessage message);

  /**
   * 缓存用户的名字
   *
   * @param userIds
   * @throws Exception
   */
  void cacheUserInfoByIdsInBackground(List<String> userIds) throws Exception;

  /**
   * 根据用户 id 获取用来显示的信息，名字，照片等
   *
   * @param userId
   * @return
   */
  UserInfo getUserInfoById(String userId);
}
