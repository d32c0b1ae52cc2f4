/*
 * Shows another user's business card, fetched by a user id taken from the "TaInfo" intent extra.
 * onCreate hands that extra to getTaInfo, which requests the user's full info; on success it fills
 * taInfo and qrCode, then runs initView, initViewLayout and initQR in that order. initQR draws the
 * QR code off the UI thread and then calls onWindowFocusChanged, which saves one screenshot to
 * filePath. The share dialog uses that path and onDestroy deletes the file. The pop menu saves the
 * screen to the media store or opens sharing, and saveBtn opens AddFriendsActivity.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.constant.Constant;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.CreateQR;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ShootScreenUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.RoundImageView;
import com.jalmetor.dev.views.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人名片
 */
public class TaBusinessCardActivity extends BaseActivity implements View.OnClickListener {

	private RoundImageView headImg;
	private RoundImageView camreaImg;
	private TextView userName;
	private TextView sex;
	private TextView jobDesc;
	private TextView birth;
	private TextView location;
	private TextView company;
	private TextView phoneNum;
	private TextView qqNum;
	private TextView saveBtn;

	// 切换图片
	public static final int TO_SELECT_PHOTO = 3;
	// 性别
	public static final int GENDER = 1;

	private String[] genderIndex = { "1", "2" };
	private static final String[] genderStr = { "男", "女" };

	private Intent intent;

	private String gender = "";// 性别

	private List<Object> picPathList = new ArrayList<Object>();

	private ImageView back;
	private ImageView more;

	private int requestCode = 0;
	private static int flag = 0;

	private String jobDescString;


	private ImageView cardQR;

	private CommonPopMenu commonPopMenu;
	private View menuUpdate;
	private ImageView nextImg;

	private LinearLayout jobLayout;
	private LinearLayout phoneLayout;

	private String qrCode;

	private ShareDialog shareDialog;

	/**
	 * fileName and filePath stay null until the focus screenshot task runs; saveFlag then stops
	 * later focus gains from writing another file.
	 */
	private String fileName = null;
	private String filePath = null;
	private boolean saveFlag = false;
	
	/**
	 * Null until the request succeeds, which is why initView and initViewLayout are only called
	 * from onSuccess.
	 */
	private UserData taInfo;
	
	private int taUserId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_business_card);
		String TaInfo=getIntent().getStringExtra("TaInfo");
		getTaInfo(TaInfo);
	}

	
	/**
	 * 初始化页面
	 */
	private void initView() {

		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);

		more = (ImageView) findViewById(R.id.right_res_title);
		more.setOnClickListener(this);

		cardQR = (ImageView) findViewById(R.id.ta_business_card_qr);
		
		headImg = (RoundImageView) findViewById(R.id.imge_head_circle);
		//显示Ta的头像
		String imagePath=taInfo.getHeadPicUrl();
		// Only an empty string skips loading; BitmapUtils fetches the image and sets it on headImg
		// asynchronously.
		if(!"".equals(imagePath)){
			BitmapUtils bitmapUtils = new BitmapUtils(this);
	        bitmapUtils.display(headImg, imagePath);
		}
		camreaImg = (RoundImageView) findViewById(R.id.imge_head_camrea);

		userName = (TextView) findViewById(R.id.business_card_username_tv);
		userName.setText(taInfo.getNickName());
		
		sex = (TextView) findViewById(R.id.ta_business_card_sex_tv);
		// 判断性别
		if (!TextUtils.isEmpty(taInfo.getGender())) {
			// Any non-empty value other than "1" shows 女, so "2" and "0" both give 女.
			sex.setText(taInfo.getGender().equals("1") ? "男" : "女");
		} else {
			sex.setText("");
		}

		//Ta的职位
		jobDesc = (TextView) findViewById(R.id.ta_business_card_job_tv);
		jobDesc.setText(taInfo.getPositionName());

		//Ta的生日
		birth = (TextView) findViewById(R.id.ta_business_card_birth_tv);
		birth.setText(taInfo.getBirthDate());

		location = (TextView) findViewById(R.id.ta_business_card_location_tv);
		location.setText(taInfo.getLiveCityName());

		company = (TextView) findViewById(R.id.ta_business_card_company_tv);

		qqNum = (TextView) findViewById(R.id.ta_business_card_qq_tv);
		qqNum.setText(taInfo.getQq());
		
		nextImg = (ImageView) findViewById(R.id.ta_business_card_next);

		phoneNum = (TextView) findViewById(R.id.ta_business_card_phone_tv);
		phoneNum.setText(taInfo.getPhone());

		jobLayout = (LinearLayout) findViewById(R.id.ta_business_card_job_lay);
		phoneLayout = (LinearLayout) findViewById(R.id.ta_business_card_phone_lay);

		saveBtn = (TextView) findViewById(R.id.save_btn);
		
	}
	
	private void initQR() {
		// QR encoding runs in the background; an exception or OutOfMemoryError leaves bm null, and
		// that null is still passed to cardQR.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bm = null;
				try {
					bm = CreateQR.qr_code(qrCode, BarcodeFormat.QR_CODE);
				} catch (WriterException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				return bm;
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				cardQR.setImageBitmap(bm);
				// Replays the focus check with the current focus state, so the screenshot is taken
				// now if the window gained focus before the QR image was set.
				onWindowFocusChanged(hasWindowFocus());
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res_title:
			finish();
			break;
		case R.id.right_res_title:
			// commonPopMenu is built in initViewLayout, which runs only after the user data has
			// loaded.
			commonPopMenu.showWindow(more);
			break;

		default:
			break;
		}
	}

	/**
	 * 保存图片 截图
	 * 
	 * @return
	 */
	public String savePhoto() {
		// Returns "" when capture or insert throws, and returns whatever insertImage gives
		// otherwise, so callers check for both empty and null.
		String savePath = "";
		try {
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int w = display.getWidth();
			int h = display.getHeight();
			Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			View decorview = this.getWindow().getDecorView();
			// The drawing cache must be enabled before getDrawingCache so the call returns a
			// bitmap of the current window content.
			decorview.setDrawingCacheEnabled(true);
			Bmp = decorview.getDrawingCache();
			// Stores the bitmap in the system image store under the title "title" with no
			// description and returns its content URI as a string.
			savePath = MediaStore.Images.Media.insertImage(getContentResolver(),
					Bmp, "title", null);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return savePath;
	}

	private void initViewLayout() {

		// 初始化标题对应的视图
		commonPopMenu = new CommonPopMenu(this, R.layout.other_pop_window);
		menuUpdate = commonPopMenu.getRootView();
		TextView updateTV = (TextView) menuUpdate
				.findViewById(R.id.scan_update_tv);
		updateTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 保存图片
				String savePath = savePhoto();
				if (!"".equals(savePath) && savePath != null) {
					ToastUtil.showShortToast("保存图片成功!");
				} else {
					ToastUtil.showShortToast("保存图片失败!");
				}
				commonPopMenu.dismiss();
			}
		});
		
		// The add-friend button is shown and enabled only here, once taInfo is available.
		saveBtn.setEnabled(true);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String leanCloudId =taInfo.getLeanCloudId();
				Intent intent = new Intent(TaBusinessCardActivity.this,
						AddFriendsActivity.class);
				intent.putExtra("headUrl", taInfo.getHeadPicUrl());
				intent.putExtra("name", taInfo.getNickName());
				// The sign extra is always sent as an empty string from this screen.
				intent.putExtra("sign", "");
				intent.putExtra("leanCloudId", leanCloudId);
				startActivity(intent);
			}
		});

		 TextView shareTV = (TextView) menuUpdate
		 .findViewById(R.id.scan_share_tv);
		 shareTV.setOnClickListener(new View.OnClickListener() {
		
		 @Override
		 public void onClick(View v) {
			 showShareDialog();
			 commonPopMenu.dismiss();
		 }
		 });

	}

	/**
	 * 首次获得焦点且名片二维码已显示时截图保存，避免重复保存图片
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The drawable check waits for the QR image from initQR, so the saved card includes the
		// code.
		if (hasFocus && !saveFlag && cardQR != null && cardQR.getDrawable() != null) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// saveFlag is set inside the task, so any later focus event finds it true and
					// skips saving.
					saveFlag = true;
					// The name is the current time in milliseconds plus ".png", and it is appended
					// to the Constant.PESEON_CARD directory path.
					fileName = System.currentTimeMillis() + ".png";
					filePath = Constant.PESEON_CARD + fileName;
					ShootScreenUtil.savePic(
							ShootScreenUtil.takeScreenShot(TaBusinessCardActivity.this),
							filePath);
					return null;
				}

			}.execute();

		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// filePath is set only once the focus screenshot task has run, so nothing is deleted when
		// the screen closes before the screenshot is taken.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			deleteFile(file);
		}
		super.onDestroy();
	}

	/***
	 * 递归删除文件夹
	 * @param file
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// Children are deleted first so that the directory is empty when file.delete runs
				// on it below.
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	private void showShareDialog() {
		// filePath is passed as it stands, so it is still null if the screenshot task has not run
		// yet.
		shareDialog = new ShareDialog(this, filePath, "美库网.美库名片", "", "", 1);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}
	
	private void  getTaInfo(String info){
		String userId;
		// Anything longer than 13 characters keeps only what follows its first 13; for example, a
		// 15-character extra keeps its last 2 characters. A value of 13 characters or fewer is
		// used whole.
		if(info.length()>13){
			userId=info.substring(13, info.length());
		}else{
			userId=info;
		}
		// A non-numeric remainder makes parseInt throw NumberFormatException, which this method
		// does not catch.
		int taUserId = Integer.parseInt(userId);
		// The logged-in user's id is sent as the second argument, alongside the id of the user
		// being viewed.
		UserDataLogic.getInstance().getUserAllInfoWithQueryUserId(taUserId,AppData.getInstance().getLoginUser().getUserId(), new HttpCallback(){
			@Override
			public void onSuccess(Object arg) {
				try {
					// A missing "userEntity" or "qRCode" key throws JSONException before initView,
					// so none of the three setup steps run.
					JSONObject userEntity=((JSONObject)arg).getJSONObject("userEntity");
					taInfo=JsonUtil.fromJson(userEntity.toString(), UserData.class);
					qrCode = userEntity.getString("qRCode");
					// initView must run first because initViewLayout uses saveBtn and initQR uses
					// cardQR, and both views are looked up there.
					initView();
					initViewLayout();
					initQR();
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
