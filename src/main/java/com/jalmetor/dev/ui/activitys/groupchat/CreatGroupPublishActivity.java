/*
 * Collects a title and a body for a group announcement and sends them for the group id given in
 * the intent. The title-bar button starts validation. Only when both fields pass does a spinner
 * appear and the request go out. The callback dismisses the spinner and then either closes the
 * screen or shows the error.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.GroupDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.ToastUtil;

public class CreatGroupPublishActivity extends BaseActivity {
	private EditText et_title;
	private EditText et_content;
	private TextView publishBtn;
	private String remark;
	private String content;
	private String groupId;
	private String userId;
	private ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_creatpublish);
		getIntnetData();
		initView();

	}

	private void getIntnetData() {
		groupId = getIntent().getStringExtra("groupId");
	}

	private void initView() {
		et_title = (EditText) getView(R.id.et_title);
		et_content = (EditText) getView(R.id.et_content);
		publishBtn = (TextView) findViewById(R.id.right_txt_title);
		publishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAddPublish();
			}
		});
	}

	private void gotoAddPublish() {
		remark = et_title.getText().toString();
		int titleLenght = remark.length();
		// Accepted titles are 4 to 40 characters inclusive. "abc" (3 characters) and a
		// 41-character title both get the same toast.
		if (titleLenght > 40 || titleLenght < 4) {
			ToastUtil.showShortToast("标题不能小于4个字");
		} else {
			content = et_content.getText().toString();
			if (content.length() == 0) {
				ToastUtil.showShortToast("请填写公告内容");
			} else {
				pDialog = showSpinnerDialogWithMsg("正在创建...");
				// The title text is sent as remark. Both fields are read again on each press, so
				// edits made after a failure are picked up.
				GroupDataLogic.getInstance().insertGroupPublish(groupId, content, remark, new HttpCallback() {

					@Override
					public void onSuccess(Object body) {
						Log.v("hl", "添加公告" + body);
						pDialog.dismiss();
						ToastUtil.showShortToast("公告创建成功");
						finish();
					}

					@Override
					public void onFailed(String error) {
						Log.v("hl", "添加公告error_" + error);
						ToastUtil.showLongToast(String.valueOf(error));
						pDialog.dismiss();
					}
				});
			}
		}
	}
}
