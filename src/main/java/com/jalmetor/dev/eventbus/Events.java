/*
 * Wraps the process-wide default EventBus so callers can register, unregister and post without
 * holding a bus instance. Every method goes through get(), so all of them act on the same bus.
 */
package com.jalmetor.dev.eventbus;

import de.greenrobot.event.EventBus;

public class Events {

    /**
     * 获取EventBus实例
     *
     * @return
     */
    public static EventBus get() {
        return EventBus.getDefault();
    }

    /**
     * 判断是否在EventBus中注册
     *
     * @param subsciber
     * @return
     */
    public static boolean isRegistered(Object subsciber) {
        return get().isRegistered(subsciber);
    }

    /**
     * 注册订阅主题
     *
     * @param subscriber
     */
    public static void register(Object subscriber) {

        // EventBus throws if a subscriber that is already registered registers again, so an
        // existing registration is dropped first and calling register twice does not fail.
        if (isRegistered(subscriber)) {
            unregister(subscriber);
        }
        get().register(subscriber);
    }

    /**
     * 反注册
     *
     * @param subscriber
     */
    public static void unregister(Object subscriber) {
        get().unregister(subscriber);
    }

    /**
     * 触发Event事件
     *
     * @param event
     */
    public static void post(Object event) {
        get().post(event);
    }
}
