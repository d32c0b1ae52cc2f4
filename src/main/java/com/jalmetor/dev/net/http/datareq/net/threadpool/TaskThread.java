/*
 * Worker loop that takes handles from its TaskQueue, runs each task and reports success; the
 * queue's idle count is raised while the thread is free and lowered while it is busy.
 */
package com.jalmetor.dev.net.http.datareq.net.threadpool;

public class TaskThread extends Thread
{
	private TaskQueue taskQueue = null;
	private boolean isTerminate = false;

	protected TaskThread(TaskQueue taskQueue)
	{
		this.taskQueue = taskQueue;
	}

	/**
	 * Thread method
	 */
	@Override
	public void run()
	{
		taskQueue.increaseIdleCount( );

		while (true)
		{
			TaskHandleImpl thl;
			try
			{
				// Threads above the maximum end here, which shrinks the pool.
				if( taskQueue.getThreadCount() > taskQueue.getMaxThreadCount() )
				{
					break;
				} 

				thl = taskQueue.obtainTask(this);
				if (null == thl) break;
			}
			catch (InterruptedException ex)
			{
				break;
			}
			taskQueue.decreaseIdleCount( );

			try
			{
				TaskObject taskObject = thl.getTaskObject( );
				if (null == taskObject)
				{
					taskQueue.increaseIdleCount( );
					continue;
				}

				taskObject.runTask();

				// The finished state makes the later cancel() only remove the handle from the
				// queue and clear its task object, without calling onCancelTask.
				thl.setState(TaskHandle.TASK_STATE_FINISHED);

				taskQueue.increaseIdleCount( );

				taskObject.onTaskResponse( TaskObject.RESPONSE_SUCCESS );
				thl.cancel( );
			}
			catch (InterruptedException ex)
			{
				taskQueue.increaseIdleCount( );
				// An interrupt stops the thread only after setTerminate(true); otherwise the loop
				// goes on to the next task.
				if (this.isTerminate( ) == false)
				{
					continue;
				}
				break;
			}

		}
		
		// Undoes the idle increment that every exit path still holds.
		taskQueue.decreaseIdleCount( );
		taskQueue.deleteThread(this);
		return;
	}

	/**
	 * Set task thread if terminate, may be not use Thread.interrupt() method
	 */
	public void setTerminate(boolean bSet)
	{
		synchronized (this)
		{
			isTerminate = bSet;
		}
	}

	/**
	 * Get task thread terminate state
	 */
	public synchronized boolean isTerminate()
	{
		return isTerminate;
	}
}
