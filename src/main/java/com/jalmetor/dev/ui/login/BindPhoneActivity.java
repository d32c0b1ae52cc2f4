/*
 * Binds a phone number to the logged-in user in two steps. The get-code button sends the trimmed
 * number to the Presenter, and the confirm button sends the number, the code and the user's id.
 * Replies come back through the SupplementView callbacks showCodeData and showPhone. Each reply is
 * parsed as JSON and its message field is shown as a toast. On status 0, the number kept in mPhone
 * is written into the shared AppContext user and saved locally, and the screen then closes with
 * RESULT_OK. The Presenter is attached in initValue and detached in onDestroy.
 */
package com.jalmetor.dev.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.ui.newmine.mvp.SupplementView;
import com.jalmetor.dev.utils.ToastUtil;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * 绑定手机: 输入手机号, 获取验证码, 提交后服务器把号码绑到当前用户, 本地资料随之更新并返回 RESULT_OK
 */
public class BindPhoneActivity extends BaseActivity implements SupplementView {

	private EditText et_phone, et_code;
	private Presenter mPresenter;
	/**
	 * Number captured when confirm is pressed; showPhone stores this value, not the current field
	 * text, so edits made while the request runs are not saved.
	 */
	private String mPhone;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_bind_phone;
	}

	/**
	 * Title resource shown in initView; subclasses override it to reuse the whole flow under
	 * another heading.
	 */
	protected int getTitleRes() {
		return R.string.bind_phone;
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_bind_title)).setText(getTitleRes());
		et_phone = (EditText) findViewById(R.id.et_bind_phone);
		et_code = (EditText) findViewById(R.id.et_bind_code);
	}

	@Override
	public void initValue() {
		mPresenter = new Presenter();
		mPresenter.attach(this);
	}

	@Override
	public void bindListener() {
		findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString().trim();
				// Only the length is checked, after trimming the ends; e.g. "138 0000 0000" is 13
				// characters long and is rejected, while any 11 characters pass.
				if (phone.length() != 11) {
					ToastUtil.showShortToast("请输入正确的手机号");
				} else {
					mPresenter.getCode(phone);
				}
			}
		});
		findViewById(R.id.tv_bind_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhone = et_phone.getText().toString().trim();
				String code = et_code.getText().toString().trim();
				if (mPhone.length() != 11) {
					ToastUtil.showShortToast("请输入正确的手机号");
				} else if (code.length() == 0) {
					ToastUtil.showShortToast("请输入验证码");
				} else {
					mPresenter.addPhone(mPhone, code, AppContext.getInstance().getUserInfo().getId());
				}
			}
		});
	}

	/**
	 * Never throws: an unreadable body or non-JSON text becomes an empty object, so optString
	 * gives an empty message and optInt falls back to its default.
	 */
	private static JSONObject parse(ResponseBody body) {
		try {
			return new JSONObject(body.string());
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	@Override
	public void showCodeData(ResponseBody body) {
		ToastUtil.showShortToast(parse(body).optString("message"));
	}

	@Override
	public void showPhone(ResponseBody body) {
		JSONObject reply = parse(body);
		ToastUtil.showShortToast(reply.optString("message"));
		// A missing status reads as -1 instead of 0, so a body that failed to parse never counts
		// as success.
		if (reply.optInt("status", -1) == 0) {
			AppContext.getInstance().getUserInfo().setPhone(mPhone);
			AppContext.getInstance().setLocalUser(AppContext.getInstance().getUserInfo());
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void showSupplementData(ResponseBody body) {
	}

	@Override
	public void showSupplementDataAgain(ResponseBody body) {
	}

	@Override
	public void faild() {
		ToastUtil.showShortToast(getString(R.string.net_exception));
	}

	@Override
	public <T> void onSuccess(int requestCode, T result) {
	}

	@Override
	public <T> void onFailed(int requestCode, T result) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detach();
		}
	}
}
