/*
 * A process-wide singleton that owns one TaskQueue, built with a limit of 10, and passes each
 * ConnectionTask to that queue for execution.
 */
package com.jalmetor.dev.net.http.datareq.net.http;

import com.jalmetor.dev.net.http.datareq.net.threadpool.TaskQueue;

/**
 *         连接处理类
 *         
 */
public class ConnectionLogic {
    private TaskQueue requestQueue;

    private static final int maxCount = 10;

    private static ConnectionLogic instance;

    private ConnectionLogic() {
        requestQueue = new TaskQueue(maxCount);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance and one queue.
     */
    public static synchronized ConnectionLogic getInstance() {
        if (instance == null) {
            instance = new ConnectionLogic();
        }

        return instance;
    }

    /**
     * 请求连接服务: 将请求添加至HTTP请求队列.
     * @param req 请求信息
     */
    public void addRequest(ConnectionTask req) {
        if (requestQueue != null) {
            requestQueue.addTask(req);
        }
    }
}
