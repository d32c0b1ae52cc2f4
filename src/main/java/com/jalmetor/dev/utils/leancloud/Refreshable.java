package com.jalmetor.dev.utils.leancloud;

/**
 * 可刷新的
 *
 */
public interface Refreshable {
	/**
	 * Reloads whatever content the implementer shows.
	 */
	public void refresh();
}
