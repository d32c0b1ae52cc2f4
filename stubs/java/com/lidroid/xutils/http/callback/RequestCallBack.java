/* Stand-in for xUtils 2's RequestCallBack (library not served): the answer to an HttpUtils call, delivered on the main thread. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * This stub lacks xUtils' optional onStart and onLoading progress callbacks.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** error is null when a caller reports its own failure; msg is the status text or the I/O error's message. */
    public abstract void onFailure(HttpException error, String msg);
}
