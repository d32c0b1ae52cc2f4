package com.jalmetor.dev.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;

import com.jalmetor.dev.R;

/**
 * 另一版页面的基类: 子类布局填进 activity_base 的中间区域, 然后依次调用 initView, initValue, bindListener;
 * 请求结果按请求码回调 onSuccess / onFailed.
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base);
		LinearLayout middle = (LinearLayout) findViewById(R.id.middle);
		middle.addView(LayoutInflater.from(this).inflate(getCurrentLayoutID(), middle, false), -1, -1);
		initView();
		initValue();
		bindListener();
	}

	protected abstract int getCurrentLayoutID();

	public abstract void initView();

	public abstract void initValue();

	public abstract void bindListener();

	public abstract <T> void onSuccess(int requestCode, T result);

	public abstract <T> void onFailed(int requestCode, T result);
}
