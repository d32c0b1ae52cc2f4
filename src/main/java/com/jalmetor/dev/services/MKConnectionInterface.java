/*
 * Callback pair that MKConnection reports to with a tag and either a result or a failure object.
 */
package com.jalmetor.dev.services;

public interface MKConnectionInterface {
    <T> void onSuccess(String tag, T obj);

    <T> void onFailed(String tag, T obj);
}
