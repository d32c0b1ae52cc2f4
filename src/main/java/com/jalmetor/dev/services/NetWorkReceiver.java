/*
 * Shows a short "network unavailable" toast on any broadcast it receives when the system reports
 * no active network; if a network is active it does nothing.
 */
package com.jalmetor.dev.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 通过getActiveNetworkInfo()方法用于返回当前激活的网络连接，当没有任何网络连接时返回null值
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取移动网络信息
        connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // 获取WIFI网络信息
        connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        // A null active network means no connection of any type, and that is the only case that
        // shows the toast.
        if(info == null){
            Toast.makeText(context, "网络不可用！", Toast.LENGTH_SHORT).show();
        }
	}
}
