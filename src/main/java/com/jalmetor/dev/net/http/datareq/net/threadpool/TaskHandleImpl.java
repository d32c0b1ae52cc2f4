package com.jalmetor.dev.net.http.datareq.net.threadpool;

/**
 * Task handle implement class.
 */

public class TaskHandleImpl implements TaskHandle
{
	private TaskQueue taskQueue = null;
	private TaskObject taskObject = null;
	private TaskThread taskThread = null;
	private int state = 0;

	/**
	 * Only the package creates handles. State stays TASK_STATE_INITIALIZE until the queue changes
	 * it.
	 */
	protected TaskHandleImpl(TaskQueue taskQueue, TaskObject taskObject)
	{
		this.taskQueue = taskQueue;
		this.taskObject = taskObject;
	}

	@Override
	public boolean cancel()
	{
		boolean ret = false;
		// Without a queue there is nothing to remove from, so the task object is kept and false is
		// returned.
		if (null == taskQueue)
		{
			ret = false;
		}
		else
		{
			switch (state)
			{
			case TASK_STATE_FINISHED:
				taskQueue.removeTask(this);
				break;
			case TASK_STATE_CANCEL:
				ret = taskQueue.removeTask(this);
				ret = true;
				break;
			case TASK_STATE_WAITING:
				ret = taskQueue.removeTask(this);
				taskObject.onCancelTask();
				break;
			case TASK_STATE_RUNNING:
				// The owning thread is needed here, so setTaskThread must have been called before
				// a running task is cancelled.
				taskQueue.terminateTaskRunning(taskThread, this);
				taskObject.onCancelTask();
				ret = true;
				break;
			case TASK_STATE_CANCELRUNNING:
				ret = taskQueue.removeTask(this);
				ret = true;
				break;
			default:
				break;
			}

			// Dropping the object makes getTaskObject() return null, which TaskThread treats as
			// "skip this handle".
			taskObject = null;
		}
		return ret;
	}

	/**
	 * Get task object, it may be return null. When task has been finished, or
	 * task object has been cancel, will return null.
	 */
	@Override
	public TaskObject getTaskObject()
	{
		return this.taskObject;
	}

	/**
	 * Get TaskThread object which running task
	 */
	protected TaskThread getTaskThread()
	{
		return this.taskThread;
	}

	/**
	 * Set TaskThread object which running task
	 */
	protected void setTaskThread(TaskThread taskThread)
	{
		this.taskThread = taskThread;
	}

	protected void setState(int state)
	{
		this.state = state;
	}

	@Override
	public int getState()
	{
		return this.state;
	}

}
