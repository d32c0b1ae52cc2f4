package com.jalmetor.dev.net.http.datareq.net.threadpool;

/**
 * Task handle, it is also return object while you add task into the task
 * queue. You can manage your task with this class, it could get task status and
 * cancel the task, remove the task which not run.
 */
public interface TaskHandle
{
	/**
	 * State codes go from 0 to 5. A new handle reports TASK_STATE_INITIALIZE because
	 * TaskHandleImpl starts its state field at 0.
	 */
	public static final int TASK_STATE_INITIALIZE = 0;// TASK initialize state,
													  // task handle initialize
													  // state
	public static final int TASK_STATE_WAITING = 1;// TASK waiting state, this
												   // task has pushed into task
												   // queue,but not been run in
												   // thread.
	public static final int TASK_STATE_RUNNING = 2;// TASK running state, this
												   // task has been run in
												   // thread.
	public static final int TASK_STATE_FINISHED = 3;// TASK finish state, task
													// run task() method has
													// finished, need remove
													// this task handle from
													// task queue.
	public static final int TASK_STATE_CANCEL = 4;// TASK cancel state, call
												  // cancel() when task state is
												  // TASK_STATE_WAITING. task
												  // will be removed from task
												  // queue and will not be
												  // running.
	public static final int TASK_STATE_CANCELRUNNING = 5;// TASK cancel running
														 // state, call
														 // cancel() when task
														 // state is
														 // TASK_STATE_RUNNING,
														 // Task will be removed
														 // from task queue.

	/**
	 * Get task object
	 *
	 * return NULL: Task will be removed from task, or task has been executed
	 *         finished.
	 */
	public TaskObject getTaskObject();

	/**
	 * Get task state
	 *
	 * @return @see TASK_STATE_xxx
	 */
	public int getState();

	/**
	 * Cancel task running, if task is waiting, will not be running. If task is
	 * waiting or running, will call onCancelTask() method
	 *
	 * return TRUE: Task running has been cancelled, or task not been running. 
	 *        FALSE: Task can't cancel.
	 */
	public boolean cancel();
}
