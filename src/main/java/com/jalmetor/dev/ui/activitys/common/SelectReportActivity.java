/*
 * Shows a dialog-style page with four report reasons and posts the chosen one, as a numeric type,
 * for the item named in the launching intent. Each reason button goes through reportActivity. It
 * builds the params JSON from the logged-in user's id and the intent's activityId and sourceType,
 * sends it with xUtils HttpUtils, and closes the page at once. Tapping the backdrop or the cancel
 * button, any touch that reaches the activity itself, and the back key all close the page with the
 * same slide-out animation.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.net.APIs;
import com.jalmetor.dev.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报页面
 */
public class SelectReportActivity extends Activity implements View.OnClickListener {

	private LinearLayout dialogLayout;
	private Button adBtn;//广告
	private Button yellowBtn;// 色情
	private Button abuseBtn;// 人身攻击
	private Button wordBtn;// 文字不当
	private Button cancelBtn;

	/**
	 * Report type codes sent as the type parameter, e.g. WORD goes out as "4".
	 */
	public static final int AD = 1;
	public static final int YELLOW = 2;
	public static final int ABUSE = 3;
	public static final int WORD = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_report);
		initView();
	}

	private void initView() {
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		adBtn = (Button) findViewById(R.id.ad_btn);
		adBtn.setOnClickListener(this);
		yellowBtn = (Button) findViewById(R.id.yellow_btn);
		yellowBtn.setOnClickListener(this);
		abuseBtn = (Button) findViewById(R.id.abuse_btn);
		abuseBtn.setOnClickListener(this);
		wordBtn = (Button) findViewById(R.id.word_btn);
		wordBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.dialog_layout:
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
			break;
		case R.id.ad_btn:
			reportActivity(intent, AD);
			break;
		case R.id.yellow_btn:
			reportActivity(intent, YELLOW);
			break;
		case R.id.abuse_btn:
			reportActivity(intent, ABUSE);
			break;
		case R.id.word_btn:
			reportActivity(intent, WORD);
			break;
		// Any other clicked view, the cancel button among them, just closes the page.
		default:
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
			break;
		}
	}

	// 提交举报
	private void reportActivity(Intent intent, int type) {
		// Reads the id of the login user held by AppData and sends it as a string.
		String userId = String.valueOf(AppData.getInstance().getLoginUser().getUserId());
		Intent receiveIntent = getIntent();
		// activityId and sourceType come from the intent that started this page, so the caller
		// must put both extras in it.
		String jsonParams = APIs.getReportParams(userId, receiveIntent.getStringExtra("activityId"),
				String.valueOf(type), receiveIntent.getStringExtra("sourceType"), "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("params", jsonParams);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app-web/appAPI/apiNews.action", params,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String retStatus = json.getJSONObject("header").getString("retStatus");
					// A header.retStatus of "0" counts as success and any other value shows the
					// failure toast; a reply that is not the expected JSON only prints the
					// exception, with no toast.
					if ("0".equals(retStatus)) {
						ToastUtil.showShortToast("举报成功！");
					} else {
						ToastUtil.showShortToast("举报失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShortToast("举报失败！");
			}
		});
		// The page closes right after the request is sent, without waiting for the reply, so the
		// result toast appears later from the callback.
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
		// finish runs first; the event is still passed on to the default handling and its result
		// returned.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;

		// Back is consumed here so the page leaves with the slide-out animation instead of the
		// default close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
