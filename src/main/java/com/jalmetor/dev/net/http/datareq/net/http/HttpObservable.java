/*
 * A lazily created singleton Observable that sends an int type to every registered observer.
 */
package com.jalmetor.dev.net.http.datareq.net.http;

import java.util.Observable;

/**
 * 
 *         网络请求的消息通知
 *         
 */
public class HttpObservable extends Observable {
    private static HttpObservable instance;

    private HttpObservable() {
    }

    public static HttpObservable getInstance() {
        if (instance == null) {
            instance = new HttpObservable();
        }
        return instance;
    }

    public void noyifyHttp(int type) {
        // setChanged must come first, because notifyObservers does nothing unless the changed flag
        // is set.
        setChanged();
        notifyObservers(type);
    }
}
