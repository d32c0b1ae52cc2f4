package com.jalmetor.dev.net.http.datareq.net.threadpool;

/**
 * Task object which add into task.
 */

public interface TaskObject
{
	/**
	 * Values passed to onTaskResponse(int).
	 */
	public static final int RESPONSE_SUCCESS = 0;
	public static final int RESPONSE_TIMEOUT_ONRUN = 1;
	public static final int RESPONSE_TIMEOUT_RUNNING = 2;


	/**
	 * Runs the task's work
	 */
	public void runTask() throws InterruptedException;


	/**
	 * Called when the task is cancelled while waiting or running
	 */
	public void onCancelTask();

	/**
	 * resp is one of the RESPONSE_ constants. TaskThread only sends RESPONSE_SUCCESS, after
	 * runTask() completes.
	 */
	public void onTaskResponse(int resp);

}
