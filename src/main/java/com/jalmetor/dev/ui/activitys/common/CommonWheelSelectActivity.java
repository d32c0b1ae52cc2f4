/*
 * Shows a string array from the launching intent on a wheel and returns the chosen item and its
 * index. The intent's "tag" extra is a key that is used twice: once to read the array and again to
 * store the result. For example, if "tag" is "sex", the array is read from extras under "sex" and
 * the chosen string is returned under "sex". A submit click returns a result, while a touch on the
 * activity, the back key or any other click closes it without one.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.views.WheelView;

import java.util.Arrays;

public class CommonWheelSelectActivity extends BaseActivity implements View.OnClickListener {

	private WheelView wheelView;
	private TextView submitBtn;

	private String selected;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_wheel_select);

		initView();
	}

	private void initView() {
		submitBtn = (TextView) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		String[] strings = extras.getStringArray(getIntent().getStringExtra("tag"));
		initWheelView(strings);
	}

	private void initWheelView(String[] strings) {
		// Until the wheel reports a selection, the result is the first item with index 0, so this
		// throws on an empty array.
		selected = strings[0];
		wheelView = (WheelView) findViewById(R.id.wheel_view);
		wheelView.setOffset(1);
		wheelView.setItems(Arrays.asList(strings));
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// The index is shifted down by the same 1 passed to setOffset.
				index = selectedIndex - 1;
				selected = item;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			Intent intent = new Intent();
			intent.putExtra(getIntent().getStringExtra("tag"), selected);
			intent.putExtra("index", index);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
			break;
		default:
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event that reaches the activity itself closes it without setting a result.
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
			// Returning true consumes the back key, so only the custom slide-out animation runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
