/*
 * Callback that delivers a list of typed chat messages, or the exception raised while fetching
 * them.
 */
package com.avoscloud.leanchatlib.controller;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.List;

/**
 * 获取消息记录回调
 */
public interface AVIMTypedMessagesArrayCallback {
  void done(List<AVIMTypedMessage> messages, AVException parseException);
}
