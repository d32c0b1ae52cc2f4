/*
 * Reports an operation's outcome as a success flag plus a typed result.
 */
package com.jalmetor.dev.yunxin;

public interface SimpleCallback<T> {

    void onResult(boolean success, T result);


}
