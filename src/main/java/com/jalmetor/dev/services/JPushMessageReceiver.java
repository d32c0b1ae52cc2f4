/*
 * Receives push-service broadcasts and only logs two kinds of them: connection changes at warning
 * level, and any action it does not recognise at debug level. Registration, message, notification,
 * notification-opened and rich-push actions each match their own empty branch. That keeps them out
 * of the "Unhandled intent" log, and nothing is done for them.
 */
package com.jalmetor.dev.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义接收器
 */
public class JPushMessageReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getExtras();

		// 以下推送事件不做处理，只记录连接状态变化和未处理的事件
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Connection change is the only action that reads an extra, and a missing flag is
			// logged as disconnected (false).
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[JPushMessageReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[JPushMessageReceiver] Unhandled intent - " + intent.getAction());
		}
	}

}
