/*
 * A Handler bound to the Looper of the thread that creates it; it only keeps a Context and
 * overrides no message handling.
 */
package com.jalmetor.dev.home.handle;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler{
	
	Context mContext;
	
	public CycleViewPagerHandler(Context mContext){
		this.mContext = mContext;
	}

}
