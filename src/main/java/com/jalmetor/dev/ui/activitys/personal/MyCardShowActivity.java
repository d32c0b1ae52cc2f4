/*
 * Fetches a user's full profile from the server and shows it as a business card with a QR code.
 * onCreate takes the user id from the "uid" extra, falling back to the logged-in user, and starts
 * the request. The views are bound and filled only when the reply arrives, by initView followed by
 * initQR, and both read the userInfo, qrCode and gender fields set in that callback.
 * readPictureDegree is a standalone static helper that turns a photo's EXIF orientation into a
 * rotation in degrees.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.CreateQR;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.views.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardShowActivity extends BaseActivity{

    private ImageView back;
    private TextView birth;
    private TextView sex;
	private int uid;
	private String gender;
	private TextView location;
	private String[] genderIndex = {"1","2"};
	private static final int SELECT_CITY = 4;
    private static final String[] genderStr = { "男", "女"  };

	private String qrCode;
	private RoundImageView headImg;
	private TextView userName;
	private ImageView cardQR;
	private TextView jobDesc;
	private EditText qqNum;
	private TextView phoneNum;
	/**
	 * This stays null until the profile request succeeds, so initView and initQR may only run
	 * after it is set.
	 */
	private UserData userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The window pans instead of resizing when the soft keyboard opens, for example while the
		// QQ field has focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_business_card_show);
		// When there is no "uid" extra, the card shows the logged-in user's own profile.
		uid = getIntent().getIntExtra("uid", AppData.getInstance().getLoginUser().getUserId());
		getUserInfo();
    }

	private void initView(){
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCardShowActivity.this.finish();
			}
		});
		cardQR = (ImageView)findViewById(R.id.my_business_card_qr);
        headImg = (RoundImageView) findViewById(R.id.imge_head_circle);
		String imagePath = userInfo.getHeadPicUrl();
		if (!"".equals(imagePath)) {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(headImg,
					imagePath);
		}
        userName = (TextView)findViewById(R.id.business_card_username_tv);
        userName.setText(userInfo.getNickName());
		sex = (TextView) findViewById(R.id.my_business_card_sex_tv);
		if(!TextUtils.isEmpty(gender)){
			// A code of "1" shows the first label, and any other non-empty code shows the second.
			sex.setText(gender.equals("1")?"男":"女");
		}
        jobDesc = (TextView)findViewById(R.id.my_business_card_job_tv);
        jobDesc.setText(userInfo.getPositionName());
		birth = (TextView) findViewById(R.id.my_business_card_birth_tv);
		if(userInfo.getBirthDate() != ""){
			birth.setText(userInfo.getBirthDate());
		}
		location = (TextView) findViewById(R.id.my_business_card_location_tv);
		// The live city is stored as an integer code and is turned into a name through the local
		// MKDataBase lookup; when the lookup returns null, the field keeps its layout text.
		int code = userInfo.getLiveCity();
		MKDataBase myDataBase = MKDataBase.getInstance();
		String locationStr = myDataBase.getCityNameByCityCode(code);
		if(locationStr != null){
			location.setText(locationStr);
		}
        qqNum = (EditText)findViewById(R.id.my_business_card_qq_tv);
		if(userInfo.getQq()!=""){
			qqNum.setText(userInfo.getQq());
		}
		phoneNum = (TextView)findViewById(R.id.my_business_card_phone_tv);
        phoneNum.setText(userInfo.getPhone());
	}

	/**
	 * The request runs asynchronously and the card is only filled inside onSuccess. The logged-in
	 * user's id is sent alongside the queried uid.
	 */
	public void getUserInfo() {
		UserDataLogic.getInstance().getUserAllInfoWithQueryUserId(uid,AppData.getInstance().getLoginUser().getUserId(),
				new HttpCallback() {
			@Override
			public void onSuccess(Object body) {
				try {
					JSONObject outerObj = (JSONObject) body;

					// The profile sits under the "userEntity" key, and a missing key throws
					// JSONException, which is caught below and leaves every view unbound.
					JSONObject userEntity = outerObj.getJSONObject("userEntity");
					userInfo = JsonUtil.fromJson(userEntity.toString(),
							UserData.class);
					qrCode = userInfo.getqRCode();
					gender = userInfo.getGender();
					// initView must come before initQR, because initQR writes into cardQR, which
					// is only looked up in initView.
					initView();
					initQR();
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onFailed(String error) {

			}
		});
	}

	private void initQR(){
		try {
			// The profile's QR code string is encoded into a bitmap, and if encoding throws
			// WriterException the image view stays empty.
			Bitmap bm = CreateQR.qr_code(qrCode, BarcodeFormat.QR_CODE);
			cardQR.setImageBitmap(bm);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取照片exif信息中的旋转角度
	 *
	 * @param path
	 *            照片路径
	 * @return角度
	 */

	public static int readPictureDegree(String path) {
		// The result stays 0 for an empty path, for a file whose EXIF cannot be read, and for any
		// orientation other than the three plain rotations.
		int degree = 0;
		if (TextUtils.isEmpty(path)) {
			return degree;
		}
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// For example, ORIENTATION_ROTATE_90 gives 90, while flipped or transposed
			// orientations fall through and keep 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e){

		}

		return degree;
	}
}
