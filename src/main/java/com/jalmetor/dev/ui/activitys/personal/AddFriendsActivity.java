/*
 * Shows a candidate contact's avatar, name and signature, which arrive as Intent extras, and sends
 * them a friend request with an editable message. onCreate copies the extras into fields, then
 * binds the views, fills them and wires the two title-bar buttons. The right button sends the
 * request through UserDataLogic. When the reply parses, the activity posts ContactRefreshEvent on
 * the default EventBus and closes itself.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.personal.FriendAddData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.services.leancloud.event.ContactRefreshEvent;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.GsonParser;
import com.jalmetor.dev.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class AddFriendsActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back;
	private ImageView more;
	private ImageView friend_img;
	private TextView friend_name;
	private TextView friend_sinckname;
	private EditText sendContent;

	/**
	 * These are copied from the Intent extras in onCreate, and any of them is null when the caller
	 * did not supply that extra.
	 */
	private String headUrl;
	private String name;
	private String sign;
	private String leanCloudId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_addfriends_layout);
		Intent intent = getIntent();
		// The extras must be read before initData runs, because initData displays them.
		headUrl = intent.getStringExtra("headUrl");
		name = intent.getStringExtra("name");
		sign = intent.getStringExtra("sign");
		leanCloudId = intent.getStringExtra("leanCloudId");
		initView();
		initData();
		initListener();
	}

	private void initView(){
		back = (ImageView)findViewById(R.id.left_res_title);
		more = (ImageView)findViewById(R.id.right_res_title);
		friend_img = (ImageView)findViewById(R.id.friend_img);
		friend_name = (TextView)findViewById(R.id.friend_name);
		friend_sinckname = (TextView)findViewById(R.id.friend_sinckname);
		sendContent = (EditText)findViewById(R.id.sendContent);
	}

	private void initData(){
		// Only an exact empty string skips the avatar load; every other value is handed to
		// BitmapUtils.
		if(!"".equals(headUrl)){
			BitmapUtils bitmapUtils = new BitmapUtils(AddFriendsActivity.this);
			bitmapUtils.display(friend_img, headUrl);
		}
		friend_name.setText(name);
		if(!TextUtils.isEmpty(sign)){
			friend_sinckname.setText(sign);
		}
		// The default request message is a fixed prefix followed by the logged-in user's nickname,
		// and the user can edit it before sending.
		sendContent.setText("我是"+ AppData.getInstance().getLoginUser().getNickName());
	}

	private void initListener(){
		back.setOnClickListener(this);
		more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_res_title:
				this.finish();
				break;
			case R.id.right_res_title:
				// Without a target LeanCloud id the tap does nothing and no request is made.
				if(!TextUtils.isEmpty(leanCloudId)){
					commitAddFriend();
				}
				break;
			default:

				break;
		}
	}

	private void commitAddFriend(){
		// The message is read at tap time, so it includes any edits the user made to the
		// pre-filled text.
		String reason = sendContent.getText().toString();
		final ProgressDialog pDialog = showSpinnerDialog();
		// The logged-in sender is identified by both their app user id and their LeanCloud id,
		// while the target is identified only by its LeanCloud id.
		UserDataLogic.getInstance().addFriendWithmyUserId(AppData.getInstance().getLoginUser().getUserId(), AppData.getInstance().getLoginUser().getLeanCloudId(), leanCloudId, reason, 3, new HttpCallback() {
			@Override
			public void onSuccess(Object body) {
				// The dialog is dismissed in both callbacks so the spinner comes down whatever the
				// outcome.
				pDialog.dismiss();
				GsonParser<FriendAddData> parser = new GsonParser<FriendAddData>(FriendAddData.class);
				FriendAddData data = parser.parse((JSONObject) body);
				// When parsing yields null, the dialog closes but no toast appears and the screen
				// stays open.
				if(data != null){
					ToastUtil.showShortToast("发送请求成功");
					// Subscribers get the chance to reload contact lists before this screen
					// finishes.
					EventBus.getDefault().post(new ContactRefreshEvent());
					AddFriendsActivity.this.finish();
				}
			}

			@Override
			public void onFailed(String error) {
				pDialog.dismiss();
				ToastUtil.showShortToast(error);
			}
		});
	}
}
