/*
 * Keeps one process-wide instance, created when the class loads, holding a set of strings that
 * destroy empties under the instance's lock.
 */
package com.jalmetor.dev.yunxin.recent;

import java.util.HashSet;
import java.util.Set;

/**
 * 最近会话里拖拽消除未读数的管理: 记下正在拖走的会话, 退出登录时清空
 */
public class DropManager {

	private static final DropManager instance = new DropManager();

	private final Set<String> dropping = new HashSet<String>();

	public static DropManager getInstance() {
		return instance;
	}

	public synchronized void destroy() {
		dropping.clear();
	}
}
