/*
 * Runs a phone-number sign-in screen that either logs the user in or registers them, depending on
 * whether the server already knows the typed number. When the phone field reaches 11 characters
 * and passes PhoneUtil, validatePhone picks the mode: a known number keeps LOGIN and hides the
 * registration fields, while an unknown one opens a dialog whose confirm switches to REGISTER and
 * shows them. getValidCode stores the server's code in securityCode. Text watchers on the three
 * fields enable the enter button only when lengths, and in login mode the stored code, match. A
 * 60-second Timer drives a Handler countdown on the fetch button, and a local broadcast receiver
 * is registered in onCreate and removed in onDestroy.
 */
package com.jalmetor.dev.ui.activitys.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.utils.PhoneUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final int LOGIN = 0;
	private static final int REGISTER = 1;

	/**
	 * Decides which request the enter button sends in onClick; only the existence check in the
	 * phone watcher and the register confirm in showPhoneNoExsitDialog change it.
	 */
	private int enterModel = LOGIN;// 进入的模式 0-登陆 1 注册
	private EditText nickNameEdite;
	private EditText phoneEdit;
	private EditText securityCodeEdit;
	private LinearLayout securityCodeView;
	private TextView enterBtn;
	private ImageView visitor;

	/**
	 * securityCode first holds the code returned by getValidCode, which the login watchers compare
	 * against, but doUserLogin and doUserRegister overwrite it with whatever the user typed.
	 */
	private String phone = "";
	private String securityCode = "";
	// 验证码框能否编辑
	private boolean editEnable = false;

	private String nickName = "";

	private IntentFilter intentFilter;
	private LocalReceiver localReceiver;
	private LocalBroadcastManager localBroadcastManager;
	private TextView getValidateBtn;
	private LinearLayout nickNameView;

	private TextView agreement;
	private TextView positionText;
	private TextView hintText;
	private View positionLay;
	private CheckBox agreeCB;
	private LinearLayout agreeLL;

	/**
	 * timer is null whenever no countdown is running, and wait counts the remaining seconds shown
	 * on the fetch button; setTimer, timeHandler and removeTimer all depend on both.
	 */
	private Timer timer = null;
	private int wait = 60;

	/**
	 * Read from the launching intent's "id" extra and only passed on to SelectPositionActivity.
	 */
	private String id = "";

	/**
	 * Filled from SelectPositionActivity's result in onActivityResult and sent with the
	 * registration; until a position is picked they stay 0, 0 and null.
	 */
	private int positionId;
	private int groupId;
	private String type;

	/**
	 * A new dialog is created on each login or register call and dismissed in both the success and
	 * failure callbacks.
	 */
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
		localReceiver = new LocalReceiver();
		// The receiver is unregistered in onDestroy, so the two calls must stay paired.
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
		id = getIntent().getStringExtra("id");

		LoginCollector.addActivity(this);
		initView();
	}

	private void initView() {
		// 游客访问
		visitor = (ImageView) findViewById(R.id.left_res_title);
		visitor.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		securityCodeView = (LinearLayout) findViewById(R.id.security_code_view);
		securityCodeEdit = (EditText) findViewById(R.id.security_code_edit);
		getValidateBtn = (TextView) findViewById(R.id.getvalidate_btn);
		getValidateBtn.setOnClickListener(this);
		nickNameView = (LinearLayout) findViewById(R.id.nickname_view);
		nickNameEdite = (EditText) findViewById(R.id.nickname_edit);
		positionLay = findViewById(R.id.position_lay);
		positionLay.setOnClickListener(this);
		positionText = (TextView) findViewById(R.id.position_text);
		hintText = (TextView) findViewById(R.id.hint_text);
		agreeLL = (LinearLayout) findViewById(R.id.agreeLL);
		agreeCB = (CheckBox) findViewById(R.id.agreeCB);
		agreement = (TextView) findViewById(R.id.agreement);
		enterBtn = (TextView) findViewById(R.id.enter_btn);
		enterBtn.setOnClickListener(this);
		agreement.setOnClickListener(this);

		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The check runs each time the length becomes exactly 11, so editing one digit
				// sends a fresh existence request.
				if (s.length() == 11) {
					if (PhoneUtil.isPhone(s.toString())) {
						// 判断手机号是否存在 如果存在就是登录 不存在就注册
						UserDataLogic.getInstance().validatePhone(s.toString(), 1, new HttpCallback() {
							@Override
							public void onSuccess(Object arg) {
								JSONObject jsonObject = (JSONObject) arg;
								String isExsit;
								try {
									isExsit = jsonObject.getString("isExsit");
									// Only the string "1" counts as registered; any other value
									// offers registration, and a missing key throws JSONException
									// so nothing changes.
									if ("1".equals(isExsit)) {// 手机存在
										// 登录
										enterModel = LOGIN;
										securityCodeView.setBackgroundResource(R.drawable.bottom_radius_border_gray_solid);
										nickNameView.setVisibility(View.GONE);
										positionLay.setVisibility(View.GONE);
										hintText.setVisibility(View.GONE);
										agreeLL.setVisibility(View.GONE);
									} else {// 手机不存在
										showPhoneNoExsitDialog();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// Failures are ignored, so enterModel keeps its previous value.
							@Override
							public void onFailed(String arg) {
							}
						});
					} else {// 手机号无效
						showNoValidateDialog();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Here the code is only length-checked; for example, an 11-digit phone with a
				// 5-character code keeps the button disabled.
				if (s.length() != 11) {
					enterBtn.setEnabled(false);
					enterBtn.setBackgroundResource(R.drawable.radius_border_gray_solid);
				} else if (s.length() == 11 && securityCodeEdit.getText().toString().length() == 6) {
					enterBtn.setEnabled(true);
					enterBtn.setBackgroundResource(R.drawable.radius_border_mrrck_solid);
				} else {
					enterBtn.setEnabled(false);
					enterBtn.setBackgroundResource(R.drawable.radius_border_gray_solid);
				}
			}
		});

		securityCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// In LOGIN mode a 6-character code must equal the one stored from getValidCode; a
				// mismatch opens a dialog whose confirm clears the field. REGISTER mode skips this
				// comparison.
				if (s.length() == 6 && enterModel == LOGIN) {
					// 验证这个验证码是否匹配
					String code = s.toString();
					if (code.equals(securityCode)) {
						enterBtn.setEnabled(true);
						enterBtn.setBackgroundResource(R.drawable.radius_border_mrrck_solid);
					} else {
						showSecurityCodeErrorDialog();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() != 6) {
					enterBtn.setEnabled(false);
					enterBtn.setBackgroundResource(R.drawable.radius_border_gray_solid);
				} else if (s.length() == 6 && phoneEdit.getText().toString().length() == 11
						&& (enterModel != LOGIN || s.toString().equals(securityCode))) {
					enterBtn.setEnabled(true);
					enterBtn.setBackgroundResource(R.drawable.radius_border_mrrck_solid);
				} else {
					enterBtn.setEnabled(false);
					enterBtn.setBackgroundResource(R.drawable.radius_border_gray_solid);
				}
			}
		});
		securityCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Until a code has been requested, editEnable is false, so focusing the field
				// shows a dialog and drops focus; the end of the countdown locks it again.
				if (hasFocus) {
					if (!editEnable) {
						showNoSecurityCodeDialog();
						securityCodeEdit.clearFocus();
					}
				}
			}
		});
		nickNameEdite.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// In register mode a non-empty nickname enables the button without looking at the
				// other fields; doUserRegister repeats the emptiness checks before sending.
				if (s.length() > 0 && REGISTER == enterModel) {
					enterBtn.setEnabled(true);
					enterBtn.setBackgroundResource(R.drawable.radius_border_mrrck_solid);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getvalidate_btn:
			getSecurityCode();
			break;
		case R.id.position_lay:
			Intent position_intent = new Intent(LoginActivity.this, SelectPositionActivity.class);
			position_intent.putExtra("id", id);
			// Request code 1000 must match the check in onActivityResult.
			startActivityForResult(position_intent, 1000);
			break;
		case R.id.agreement:
			Intent agreement_intent = new Intent(LoginActivity.this, AgreeMentActivity.class);
			startActivity(agreement_intent);
			break;
		case R.id.enter_btn:
			// The same button sends different requests depending on the mode chosen by the phone
			// check.
			switch (enterModel) {
			case LOGIN:
				doUserLogin();
				break;
			case REGISTER:
				doUserRegister();
				break;
			default:
				break;
			}
			break;
		case R.id.left_res_title:
			finish();
			break;
		default:
			break;
		}

	}

	// 获取验证码
	private void getSecurityCode() {
		phone = phoneEdit.getText().toString();
		// Example: "1380013" has 7 characters and gets the "incorrect" dialog. Input longer than
		// 11 characters passes, and the last branch is always reached once the first two fail.
		if (TextUtils.isEmpty(phone)) {
			showNoPhoneDialog("请输入手机号码！");
			return;
		} else if (phone.length() < 11) {
			showNoPhoneDialog("手机号码不正确！");
			return;
		} else if (!"".equals(phone)) {
			// The field unlock and the countdown start before the request returns, so a failed
			// request still locks the button for 60 seconds and leaves securityCode unchanged.
			editEnable = true;
			setTimer();
			UserDataLogic.getInstance().getValidCode(phone, new HttpCallback() {
				@Override
				public void onSuccess(Object arg) {
					JSONObject object = (JSONObject) arg;
					try {
						// This stored value is what the login watchers compare typed codes
						// against.
						String validNumber = (String) object.get("validNumber");
						securityCode = validNumber;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(String arg) {
				}
			});
		}
	}

	/** 执行用户登录 **/
	public void doUserLogin() {
		phone = phoneEdit.getText().toString();
		securityCode = securityCodeEdit.getText().toString();
		// Only emptiness is checked here; the request itself carries the phone and the coordinates
		// held by MyApplication.
		if ("".equals(phone)) {
			Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(securityCode)) {
			Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
			return;
		}
		loadingDialog = new LoadingDialog(this, "正在登录...");
		loadingDialog.show();
		AppData.getInstance().doUserLogin(phone, MyApplication.getInstance().laitude,
				MyApplication.getInstance().longitude, this, new HttpCallback() {
					@Override
					public void onSuccess(Object body) {
						// On success the screen closes and a "login" action goes out on the local
						// broadcast; this activity's own receiver ignores that action.
						LoginActivity.this.finish();
						loadingDialog.dismiss();
						Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
						intent.putExtra("ACTION", "login");
						localBroadcastManager.sendBroadcast(intent);
					}

					@Override
					public void onFailed(String arg) {
						loadingDialog.dismiss();
						// A failure string of "2" is treated as an unregistered number and offers
						// registration; any other string is shown as a toast.
						if ("2".equals(arg)) {
							showPhoneNoExsitDialog();
						} else {
							Toast.makeText(LoginActivity.this, arg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/** 手机号注册 **/
	public void doUserRegister() {
		phone = phoneEdit.getText().toString();
		securityCode = securityCodeEdit.getText().toString();
		nickName = nickNameEdite.getText().toString();
		String position = positionText.getText().toString();
		if ("".equals(phone)) {
			Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(securityCode)) {
			Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(nickName)) {
			Toast.makeText(this, "请输入昵称！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Checks the text shown in positionText, which onActivityResult sets from the picked
		// position.
		if ("".equals(position)) {
			Toast.makeText(this, "请选择职位！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!agreeCB.isChecked()) {
			ToastUtil.showShortToast("请选中同意隐私协议");
			return;
		}
		loadingDialog = new LoadingDialog(this, "正在注册...");
		loadingDialog.show();
		// On success it calls doUserLogin, which re-reads the fields and logs in with the same
		// phone.
		UserDataLogic.getInstance().registWithPhone(phone, nickName, positionId, groupId, type, "01",
				new HttpCallback() {
					@Override
					public void onSuccess(Object arg) {
						loadingDialog.dismiss();
						Toast.makeText(LoginActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
						doUserLogin();
					}

					@Override
					public void onFailed(String arg) {
						loadingDialog.dismiss();
						Toast.makeText(LoginActivity.this, arg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/** 提示手机号错误对话框 **/
	private void showNoPhoneDialog(String msg) {
		final CommonDialog commonDialog = new CommonDialog(this, "提示", msg, "确定");
		commonDialog.show();
		commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				commonDialog.dismiss();
			}

			@Override
			public void doCancel() {
				commonDialog.dismiss();
			}
		});
	}

	private void showNoValidateDialog() {
		final CommonDialog commonDialog = new CommonDialog(this, "提示", "手机号码无效，请重新输入！", "确定");
		commonDialog.show();
		commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				// Clearing the phone re-runs its watcher, which disables the enter button.
				phoneEdit.setText("");
				commonDialog.dismiss();
			}

			@Override
			public void doCancel() {
				commonDialog.dismiss();
			}
		});
	}

	private void showPhoneNoExsitDialog() {
		final CommonDialog commonDialog = new CommonDialog(this, "提示", "该手机号尚未注册，是否使用该手机号进行注册？", "注册", "取消");
		commonDialog.show();
		commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				// Switching to REGISTER reveals the nickname, position, hint and agreement rows;
				// cancel instead clears the phone so another number can be entered.
				enterModel = REGISTER;
				securityCodeView.setBackgroundResource(R.drawable.square_border_gray_solid);
				nickNameView.setVisibility(View.VISIBLE);
				positionLay.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				agreeLL.setVisibility(View.VISIBLE);
				commonDialog.dismiss();
			}

			@Override
			public void doCancel() {
				commonDialog.dismiss();
				phoneEdit.setText("");
			}
		});
	}

	private void showSecurityCodeErrorDialog() {
		final CommonDialog commonDialog = new CommonDialog(this, "提示", "验证码填写不正确", "确定");
		commonDialog.show();
		commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				// Clearing the code triggers afterTextChanged with length 0, which disables the
				// enter button.
				securityCodeEdit.setText("");
				commonDialog.dismiss();
			}

			@Override
			public void doCancel() {
				commonDialog.dismiss();
			}
		});
	}

	private void showNoSecurityCodeDialog() {
		final CommonDialog commonDialog = new CommonDialog(this, "提示", "验证码未获取！", "确定");
		commonDialog.show();
		commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				commonDialog.dismiss();
			}

			@Override
			public void doCancel() {
				commonDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer first prevents later ticks from posting to timeHandler after the
		// screen is gone.
		removeTimer();
		localBroadcastManager.unregisterReceiver(localReceiver);
	}

	private void setTimer() {// 验证码时间显示
		// An existing timer is reused; normally none exists, because the fetch button stays
		// disabled while a countdown runs.
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so it only posts a message;
				// timeHandler touches the views on the thread that created it.
				timeHandler.sendEmptyMessage(1);
			}
		}, 0, 1000);
	}

	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Example: the first tick at 0 ms takes wait from 60 to 59 and shows "(59s)重新获取". The
			// 60th tick reaches 0, and the 61st tick, at 60 s, restores the button and stops the
			// timer.
			if (wait <= 0) {
				getValidateBtn.setEnabled(true);
				getValidateBtn.setBackgroundResource(R.drawable.radius_border_mrrck_hollow);
				getValidateBtn.setTextColor(getResources().getColor(R.color.mrrck_bg));
				getValidateBtn.setText("获取验证码");
				wait = 60;
				timer.cancel();
				timer = null;
				// The code field locks again until a new code is fetched; the stored securityCode
				// is kept.
				editEnable = false;
				// 取消验证码框的焦点
				securityCodeEdit.clearFocus();
			} else {
				wait--;
				getValidateBtn.setEnabled(false);
				getValidateBtn.setBackgroundResource(R.drawable.radius_border_gray_hollow);
				getValidateBtn.setTextColor(getResources().getColor(R.color.gray_verylight));
				getValidateBtn.setText("(" + wait + "s)" + "重新获取");
			}
		}
	};

	private void removeTimer() {
		// Resetting wait makes any later countdown start from 60.
		wait = 60;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 1000 is used; a missing "id" or "groupId" extra becomes 0.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			String result_value = data.getStringExtra("name");
			positionText.setText(result_value);
			positionId = data.getIntExtra("id", 0);
			groupId = data.getIntExtra("groupId", 0);
			type = data.getStringExtra("type");
		}

	}

	class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "securityCode_Login" action produces a toast; every other action, including
			// "login", has no effect here.
			if ("securityCode_Login".equals(intent.getStringExtra("ACTION"))) {
				Toast.makeText(context, "验证码登录模式", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
