/*
 * Walks the signed-in user through a three-step profile form: choose an industry, bind a phone
 * number with an SMS code, then set a nickname and avatar. The int field type tracks the visible
 * step, and the three step layouts and the previous/next buttons are switched together to match
 * it. Each step's Next button calls the Presenter. Its callbacks (showSupplementData, showPhone,
 * showSupplementDataAgain) advance the step and write a comma-separated progress flag into the
 * user info held by AppContext. initView reads that flag to pick the step to resume at, so the
 * callbacks and initView must agree on its three-part format.
 */
package com.jalmetor.dev.ui.newmine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.UploadImg;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.UploadOkEvent;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.ui.newmine.mvp.SrcModel;
import com.jalmetor.dev.ui.newmine.mvp.SupplementView;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.UploadImageUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

public class DataSupplementActivity extends BaseActivity implements View.OnClickListener, SupplementView {

	private ImageView img_head, left_res_title;
	private EditText et_nickname, et_phone, et_code;
	private Button btn_code, btn_previousstep,btn_nextstep;
	/**
	 * Current step, 1 to 3; onClick uses it to decide what Previous, Next and the title-bar text
	 * do.
	 */
	private int type=1;
	private LinearLayout lin_position,lin_stepone,lin_steptwo,lin_stepthree;
	private String headImgPath;
	private String phone;
	private TextView tv_position;
	private TextView right_txt_title;
	private int positionId;
	/**
	 * Request code for the position picker; the avatar picker uses the literal 100, and
	 * onActivityResult tells the two results apart by these values.
	 */
	private final int reqPosition = 1000;
	/**
	 * Parsed parts of the save flag. They default to 0, so if parsing fails part-way, the parts
	 * not yet parsed count as steps not done.
	 */
	private int flag1, flag2, flag3;
	private String[] flag = new String[3];
	private Presenter mPresenter;
	private Timer timer = null;
	/**
	 * Seconds left in the resend countdown; the handler lowers it once per timer tick and resets
	 * it to 60 when it reaches 0.
	 */
	private int wait = 60;
	/**
	 * Runs on the thread that created the activity, so the timer thread posts messages here
	 * instead of touching btn_code itself. Starting from 60, the first tick shows 59s; after 60
	 * ticks wait is 0, and the next tick enables the button again and cancels the timer.
	 */
	Handler timeHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (wait <= 0) {
				btn_code.setEnabled(true);
				btn_code.setText("获取验证码");
				wait = 60;
				timer.cancel();
				timer = null;
			} else {
				wait--;
				btn_code.setEnabled(false);
				btn_code.setText("(" + wait + "s)重新发送");
			}
		};

	};
	
	/**
	 * Event-bus handler for UploadOkEvent; it closes the progress dialog that
	 * showSupplementDataAgain opens before the upload and ends the activity.
	 */
	public void onEventMainThread(UploadOkEvent event) {
		dismissProgressDialog();
		finish();
	}
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_datasupplement;
	}

	@Override
	public void initView() {
		// Registration lets onEventMainThread receive UploadOkEvent; onDestroy unregisters.
		Events.register(this);
		mPresenter = new Presenter();
		mPresenter.attach(this);
		img_head = (ImageView) findViewById(R.id.img_head);
		// The avatar is loaded only when a thumbnail URL is stored; otherwise the layout's default
		// image stays.
		if (!TextUtils.isEmpty(AppContext.getInstance().getUserInfo().getClientThumbHeadPicUrl())) {
			ImageLoaderUtils.displayRound(
					this,
					img_head,
					AppContext.getInstance().getUserInfo()
							.getClientThumbHeadPicUrl());
		}
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_nickname.setText(AppContext.getInstance().getUserInfo().getNickName());
		btn_code = (Button) findViewById(R.id.btn_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_position = (TextView) findViewById(R.id.tv_position);
		lin_position = (LinearLayout) findViewById(R.id.lin_position);
		right_txt_title = (TextView) findViewById(R.id.right_txt_title);
		left_res_title = (ImageView)findViewById(R.id.left_res_title);
		left_res_title.setVisibility(View.GONE);
		btn_previousstep = (Button) findViewById(R.id.btn_previousstep);
		btn_nextstep = (Button) findViewById(R.id.btn_nextstep);
		lin_stepone = (LinearLayout) findViewById(R.id.lin_stepone);
		lin_steptwo = (LinearLayout) findViewById(R.id.lin_steptwo);
		lin_stepthree = (LinearLayout) findViewById(R.id.lin_stepthree);
	
		// A missing flag is first saved as "0,0,0" so both branches parse the same three-part
		// string; for "1,0,0", flag1 is 1 and flag2 is 0, which resumes at step 2.
		if(Tool.isEmpty(AppContext.getInstance().getUserInfo().getSaveFlag())) {
			AppContext.getInstance().getUserInfo().setSaveFlag("0,0,0");
			flag = AppContext.getInstance().getUserInfo().getSaveFlag().split(",");
			try {
				flag1 = Integer.parseInt(flag[0]);
				flag2 = Integer.parseInt(flag[1]);
				flag3 = Integer.parseInt(flag[2]);
			} catch (Exception e) {
			}
			
		} else {
			flag= AppContext.getInstance().getUserInfo().getSaveFlag().split(",");
			try {
				flag1 = Integer.parseInt(flag[0]);
				flag2 = Integer.parseInt(flag[1]);
				flag3 = Integer.parseInt(flag[2]);
			} catch (Exception e) {
			}
		}
		
		// The first part that is 0 picks the starting step; if flag1 and flag2 are both nonzero,
		// the activity opens at step 3 whatever flag3 holds.
		if(flag1 == 0) {
			lin_stepone.setVisibility(View.VISIBLE);
			lin_steptwo.setVisibility(View.GONE);
			lin_stepthree.setVisibility(View.GONE);
			btn_previousstep.setVisibility(View.GONE);
			btn_nextstep.setVisibility(View.VISIBLE);
			btn_nextstep.setText("下一步");
			type=1;
		}else if(flag2 == 0) {
			lin_stepone.setVisibility(View.GONE);
			lin_steptwo.setVisibility(View.VISIBLE);
			lin_stepthree.setVisibility(View.GONE);
			btn_previousstep.setVisibility(View.VISIBLE);
			btn_nextstep.setVisibility(View.VISIBLE);
			btn_nextstep.setText("下一步");
			type=2;
		}else {
			lin_stepone.setVisibility(View.GONE);
			lin_steptwo.setVisibility(View.GONE);
			lin_stepthree.setVisibility(View.VISIBLE);
			btn_previousstep.setVisibility(View.VISIBLE);
			btn_nextstep.setVisibility(View.VISIBLE);
			btn_nextstep.setText("完成");
			type=3;
		}
	}

	@Override
	public void initValue() {
		
	}

	@Override
	public void bindListener() {
		// The title-bar text acts as a skip control; see the right_txt_title case in onClick.
		right_txt_title.setOnClickListener(this);
		lin_position.setOnClickListener(this);
		btn_previousstep.setOnClickListener(this);
		btn_nextstep.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		img_head.setOnClickListener(this);

	}

	@Override
	public <T> void onSuccess(int requestCode, T arg0) {
		

	}

	@Override
	public <T> void onFailed(int requestCode, T arg0) {
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择图片
		case R.id.img_head:
			// Opens the picker in single mode, limited to one image; the result comes back to
			// onActivityResult with request code 100.
			Intent intentphoto = new Intent(this, SelectPictureActivity.class);
			intentphoto.putExtra("SELECT_MODE", SelectPictureActivity.MODE_SINGLE);
			intentphoto.putExtra("MAX_NUM", 1);
			startActivityForResult(intentphoto, 100);
			
			break;
		case R.id.lin_position:
			startActivityForResult(new Intent(this,SelectPositionActivity.class), reqPosition);
			break;
			//获取验证码
		case R.id.btn_code:
			// The number must be non-empty and exactly 11 characters long; only then does the
			// countdown start and the code get requested.
			if (Tool.isEmpty(et_phone.getText().toString())) {
				ToastUtil.showShortToast("请填写手机号");
				return;
			}else if(et_phone.getText().toString().length()!=11){
				ToastUtil.showShortToast("请输入正确的手机号");
				return;
			}
			setTimer();
			mPresenter.getCode(et_phone.getText().toString());
			break;
		case R.id.btn_previousstep:
			// No case for step 1, because the Previous button is hidden there.
			switch(type){
					//上一步电话号阶段
				case 2:
					lin_stepone.setVisibility(View.VISIBLE);
					lin_steptwo.setVisibility(View.GONE);
					lin_stepthree.setVisibility(View.GONE);
					btn_previousstep.setVisibility(View.GONE);
					btn_nextstep.setVisibility(View.VISIBLE);
					btn_nextstep.setText("下一步");
					type=1;
					break;
					//上一步验证码阶段
				case 3:
					lin_stepone.setVisibility(View.GONE);
					lin_steptwo.setVisibility(View.VISIBLE);
					lin_stepthree.setVisibility(View.GONE);
					btn_previousstep.setVisibility(View.VISIBLE);
					btn_nextstep.setVisibility(View.VISIBLE);
					btn_nextstep.setText("下一步");
					type=2;
					break;
			}
			break;
		case R.id.btn_nextstep:
			switch(type){
				case 1:
					// Step 1 needs only a chosen industry; the request sends flag "1,0,0" and
					// positionId with empty nickname and image fields, and showSupplementData
					// advances on success.
					if(Tool.isEmpty(tv_position.getText().toString())) {
						ToastUtil.showShortToast("请选择从事行业");
						return;
					}
					mPresenter.getSupplementData(1,
							AppContext.getInstance().getUserInfo().getId(), 
							AppContext.getInstance().getUserInfo().getLeanCloudUserName(), 
							"1,0,0", 
							"", 
							positionId+"", 
							"");
					break;
					case 2:
						// Sends the number stored by showCodeData rather than the current field
						// text, so the number that got the code is the one bound.
						if(Tool.isEmpty(et_code.getText().toString())) {
							ToastUtil.showShortToast("请填写验证码");
							return;
						}
						mPresenter.addPhone(phone, 
								et_code.getText().toString(), 
								AppContext.getInstance().getUserInfo().getId());
						break;
					case 3:
						// Both a nickname and a compressed avatar path are required before the
						// final request.
						if(Tool.isEmpty(et_nickname.getText().toString())||Tool.isEmpty(headImgPath)) {
							ToastUtil.showShortToast("请填写完整信息");
							return;
						}
						UploadImg ui=new UploadImg();
						ui.setFileType("0");
						ui.setFileUrl("");
						if(!Tool.isEmpty(headImgPath)){
							// Only the file extension is sent as fileThumb; for "/a/b/head.jpg"
							// this gives "jpg".
							ui.setFileThumb(headImgPath.substring(headImgPath.lastIndexOf(".")+1,headImgPath.length()));
						}else{
							ui.setFileThumb("");
						}
						Gson gson = new Gson();
						// Request type 2 sends the final "1,1,1" flag, the nickname and the
						// UploadImg as JSON; showSupplementDataAgain handles the reply.
						mPresenter.getSupplementData(2,
								AppContext.getInstance().getUserInfo().getId(), 
								AppContext.getInstance().getUserInfo().getLeanCloudUserName(), 
								"1,1,1", 
								et_nickname.getText().toString(), 
								"", 
								gson.toJson(ui));
						break;
				}
			break;
		case R.id.right_txt_title:
				// Skips the current step without a request and without changing the save flag; at
				// step 3 it closes the activity.
				switch(type){
					case 1:
						lin_stepone.setVisibility(View.GONE);
						lin_steptwo.setVisibility(View.VISIBLE);
						lin_stepthree.setVisibility(View.GONE);
						btn_previousstep.setVisibility(View.VISIBLE);
						btn_nextstep.setVisibility(View.VISIBLE);
						btn_nextstep.setText("下一步");
						type=2;
						break;
					case 2:
						lin_stepone.setVisibility(View.GONE);
						lin_steptwo.setVisibility(View.GONE);
						lin_stepthree.setVisibility(View.VISIBLE);
						btn_previousstep.setVisibility(View.VISIBLE);
						btn_nextstep.setVisibility(View.VISIBLE);
						btn_nextstep.setText("完成");
						type=3;
						break;
					case 3:
						finish();
						break;
				}
			break;
		}
	}
	
	/**
	 * Sends picker results by request code: reqPosition fills in the industry name and id, and 100
	 * passes the chosen photo on for compression.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks leave the position and avatar unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == reqPosition) {
				tv_position.setText(data.getStringExtra("name"));
				// Falls back to -1 if the picker returns no id.
				positionId = data.getIntExtra("id", -1);
			}else if (requestCode == 100) {
				String photoPath = data.getStringExtra("photo_path");
				CompressPic(photoPath);
			}
		}
	}
	@Override
	public void faild() {
		ToastUtil.showShortToast("失败");
	}

	@Override
	public void showSupplementData(ResponseBody srcModel) {
		// Marks step 1 done and saves the user info locally, so a later launch resumes at step 2.
		AppContext.getInstance().getUserInfo().setSaveFlag("1,0,0");
		AppContext.getInstance().getUserInfo().setPositionName(tv_position.getText().toString());
		AppContext.getInstance().setLocalUser(AppContext.getInstance().getUserInfo());
		ToastUtil.showShortToast("成功");
		lin_stepone.setVisibility(View.GONE);
		lin_steptwo.setVisibility(View.VISIBLE);
		lin_stepthree.setVisibility(View.GONE);
		btn_previousstep.setVisibility(View.VISIBLE);
		btn_nextstep.setVisibility(View.VISIBLE);
		btn_nextstep.setText("下一步");
		type=2;
	}
	
	@Override
	public void showSupplementDataAgain(ResponseBody srcModel) {
		// The flag becomes "1,1,1" before the body is parsed. If reading fails, the failure is
		// reported and nothing more is done.
		AppContext.getInstance().getUserInfo().setSaveFlag("1,1,1");
		AppContext.getInstance().getUserInfo().setNickName(et_nickname.getText().toString());
		Gson gson = new Gson();
		SrcModel model = null;
		String jsonstr = null;
		try {
			// ResponseBody.string() consumes the body, so the text is kept in jsonstr; it is both
			// parsed here and passed to the image upload.
			jsonstr = srcModel.string();
			model = gson.fromJson(jsonstr, SrcModel.class);
		} catch (IOException e) {
			e.printStackTrace();
			faild();
			return;
		}
		// The first entry of the response data supplies the new head thumbnail URL stored in the
		// user info.
		AppContext.getInstance().getUserInfo().setClientThumbHeadPicUrl(model.getData().get(0).getClientFileUrl());
		AppContext.getInstance().setLocalUser(AppContext.getInstance().getUserInfo());
		ToastUtil.showShortToast("成功");
		if(jsonstr!=null){
			try {
				// This dialog stays open until onEventMainThread dismisses it.
				showProgressDialog();
				UploadImageUtil.uploadImage(headImgPath,jsonstr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void showCodeData(ResponseBody responseBody) {
		ToastUtil.showShortToast("获取成功");
		// The number is captured only when the code request succeeds; step 2 sends this value.
		phone=et_phone.getText().toString();
	}

	@Override
	public void showPhone(ResponseBody responseBody) {
		lin_stepone.setVisibility(View.GONE);
		lin_steptwo.setVisibility(View.GONE);
		lin_stepthree.setVisibility(View.VISIBLE);
		btn_previousstep.setVisibility(View.VISIBLE);
		btn_nextstep.setVisibility(View.VISIBLE);
		btn_nextstep.setText("完成");
		type=3;
		// Saving flag "1,1,0" makes a relaunch open at step 3.
		AppContext.getInstance().getUserInfo().setPhone(phone);
		AppContext.getInstance().getUserInfo().setSaveFlag("1,1,0");
		AppContext.getInstance().setLocalUser(AppContext.getInstance().getUserInfo());
		ToastUtil.showShortToast("成功");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Events.unregister(this);
		// Cancels the countdown so the timer thread stops posting to the handler once the activity
		// is gone.
		removeTimer();
		if (mPresenter != null) {
			mPresenter.detach();
		}
	}
	/**
	 * Ticks every 1000 ms, starting at once; the handler does the counting.
	 */
	private void setTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timeHandler.sendEmptyMessage(1);
			}
		}, 0, 1000);
	}

	/**
	 * Also resets wait, so a later countdown starts again from 60.
	 */
	private void removeTimer() {
		wait = 60;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * 拍照/选取图片结束后对拍照/图片结果处理
	 * 
	 */
	private void CompressPic(String photoPath) {
		showProgressDialog("图片压缩中...");
		// PictureUtil.save runs off the main thread; onPostExecute then runs on the main thread,
		// keeps the returned path, shows it and closes the dialog.
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				String photoPath = PictureUtil.save(arg0[0]);
				LogUtil.d("hl", "返回拍照路径压缩__" + photoPath);
				return photoPath;
			}

			@Override
			protected void onPostExecute(String result) {
				// headImgPath holds the compressed file path, which step 3 requires and
				// showSupplementDataAgain uploads.
				headImgPath = result;
				ImageLoaderUtils.displayRound(DataSupplementActivity.this, img_head,
						"file://" + headImgPath);
				LogUtil.e("hl", "压缩后处理__" + result);
				dismissProgressDialog();
				super.onPostExecute(result);
			}
		};
		task.execute(photoPath);
	}
}
