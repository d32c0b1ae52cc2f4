/*
 * Small worker pool. addTask queues a handle and may start a daemon TaskThread, and threads block
 * in obtainTask until work arrives. The waiting list, the thread list and idleCount are all
 * guarded by this object's monitor.
 */
package com.jalmetor.dev.net.http.datareq.net.threadpool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务队列: 等待中的任务由最多 maxThreadCount 个 TaskThread 依次执行.
 */
public class TaskQueue
{
	private final LinkedList<TaskHandleImpl> waiting = new LinkedList<TaskHandleImpl>();
	private final List<TaskThread> threads = new ArrayList<TaskThread>();
	private final int maxThreadCount;
	private int idleCount = 0;

	public TaskQueue(int maxThreadCount)
	{
		this.maxThreadCount = maxThreadCount;
	}

	/**
	 * 添加任务; 没有空闲线程且线程数未满时新开一个线程.
	 */
	public synchronized TaskHandle addTask(TaskObject taskObject)
	{
		TaskHandleImpl handle = new TaskHandleImpl(this, taskObject);
		handle.setState(TaskHandle.TASK_STATE_WAITING);
		waiting.add(handle);
		// Starts a thread only when idle threads cannot cover the waiting tasks. With idleCount 0,
		// one task waiting and 0 of 3 threads, one thread starts; with one idle thread and one
		// waiting task, none starts.
		if (idleCount < waiting.size() && threads.size() < maxThreadCount)
		{
			TaskThread thread = new TaskThread(this);
			thread.setDaemon(true);
			threads.add(thread);
			thread.start();
		}
		// Wakes the threads blocked in obtainTask's wait().
		notifyAll();
		return handle;
	}

	/**
	 * 取下一个等待中的任务, 没有任务时等待.
	 */
	synchronized TaskHandleImpl obtainTask(TaskThread thread) throws InterruptedException
	{
		// Loops rather than checking once, because after waking, another thread may already have
		// taken the task.
		while (waiting.isEmpty())
		{
			wait();
		}
		TaskHandleImpl handle = waiting.removeFirst();
		handle.setTaskThread(thread);
		handle.setState(TaskHandle.TASK_STATE_RUNNING);
		return handle;
	}

	synchronized boolean removeTask(TaskHandleImpl handle)
	{
		// Returns false when a thread already took the task or it was removed before.
		return waiting.remove(handle);
	}

	synchronized void terminateTaskRunning(TaskThread thread, TaskHandleImpl handle)
	{
		handle.setState(TaskHandle.TASK_STATE_CANCELRUNNING);
		if (thread != null)
		{
			thread.interrupt();
		}
	}

	synchronized void increaseIdleCount()
	{
		idleCount++;
	}

	synchronized void decreaseIdleCount()
	{
		idleCount--;
	}

	synchronized int getThreadCount()
	{
		return threads.size();
	}

	int getMaxThreadCount()
	{
		return maxThreadCount;
	}

	synchronized void deleteThread(TaskThread thread)
	{
		threads.remove(thread);
	}
}
