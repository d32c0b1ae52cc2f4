/*
 * Shows the logged-in user's business card. It fills the views from the AppData login user,
 * encodes the user's QR string into a bitmap off the UI thread, and on window focus has
 * ScreenshotTask save a screenshot that the share dialog sends and onDestroy deletes. A popup menu
 * toggles edit mode through the static flag. Edit handlers launch picker activities, and
 * onActivityResult writes their results into the views and into gender, cityCode and picPath. Save
 * sends those values with the untouched user fields to UserDataLogic.modifyNameCard. On success it
 * leaves edit mode, updates the login user in memory and in the database, and broadcasts an
 * updateMenu action locally.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.CommonWheelSelectActivity;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.utils.BitmapUtil;
import com.jalmetor.dev.utils.CreateQR;
import com.jalmetor.dev.utils.GsonParser;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.ModifyNameDialog;
import com.jalmetor.dev.views.RoundImageView;
import com.jalmetor.dev.views.ShareDialog;
import com.jalmetor.dev.views.TimeSelectDialog;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyBusinessCardActivity extends BaseActivity implements OnClickListener{

    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them to tell
     * which picker returned, so the three values (3, 1, 4) must stay distinct.
     */
    public static final int TO_SELECT_PHOTO = 3;
    public static final int GENDER = 1;
    private static final int SELECT_CITY = 4;
    /**
     * Labels for the wheel picker; genderIndex turns the picked index into the stored code, so
     * index 0 gives "1" and index 1 gives "2". initView maps back the other way: "1" shows the
     * first label and any other non-empty code shows the second, so both arrays must keep this
     * order.
     */
    private static final String[] genderStr = new String[] { "男", "女" };
    private String[] genderIndex = new String[]{"1", "2"};

    private View menuUpdate;
    private TextView sex;
    private TextView birth;
    private TextView location;
    private TextView phoneNum;
    private ImageView back;
    private ImageView more;
    private ImageView sexArrow;
    private ImageView nextImg;
    private ImageView birthArrow;
    private ImageView locationArrow;
    private ImageView qqArrow;
	ImageView cardQR;
	private ImageView editSignBtn;
	private EditText qqNum;
	private ShareDialog shareDialog;

    private LinearLayout jobLayout;
    private LinearLayout phoneLayout;
    TextView saveBtn;

    private CommonPopMenu commonPopMenu;
    /**
     * Edit-mode state: 0 is viewing and 1 is editing. Being static, it is shared by every instance
     * and keeps its value after the activity finishes; only the menu handler and a successful save
     * change it.
     */
    private static int flag = 0;

    private RoundImageView headImg;

    private String jobDescString;
    private String gender;
    private TextView jobDesc;
    private TextView userName;
    private List<Object> picPathList = new ArrayList<Object>();
    private UserData currentUserData;
	private LocalBroadcastManager localBroadcastManager;
	private BroadcastReceiver localReceiver;
	/**
	 * Reused by each picker launch in edit mode.
	 */
	private Intent intent;
	/**
	 * Stays empty until a photo is picked; after that it holds the copy written by
	 * PictureUtil.save, which the save request sends as the head picture.
	 */
	String picPath = "";
	private int requestCode = 0;
	
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode moves the window instead of resizing it when the keyboard opens for the QQ
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		 setContentView(R.layout.activity_my_business_card);
		 // Read once; every view fill and the save request use this object, and a successful save
		 // changes it in place.
		 currentUserData=AppData.getInstance().getLoginUser();
		// 获取LocalBroadcastManager的实例
		 localBroadcastManager = LocalBroadcastManager.getInstance(this);
		 IntentFilter intentFilter = new IntentFilter();
		 // Same action that the save handler broadcasts with ACTION set to updateMenu.
		 intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
		  // The receiver is kept in a field so onDestroy can unregister it from the
		  // LocalBroadcastManager.
		  localBroadcastManager.registerReceiver(localReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				
			}
		}, intentFilter);
		
		 // Order matters: initView binds the views and sets cityCode, which initViewLayout's
		 // handlers and initQR's onPostExecute use.
		 initView();
		 initViewLayout();
		 initQR();
	}
    private void initView() {
    	back=(ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		more=(ImageView) findViewById(R.id.right_res_title);
		more.setOnClickListener(this);
    	
		cardQR = (ImageView) findViewById(R.id.my_business_card_qr);

        headImg = (RoundImageView) findViewById(R.id.imge_head_circle);
        editSignBtn = (ImageView) findViewById(R.id.editsign_btn);
        String imagePath = currentUserData.getHeadPicUrl();
        // An empty URL skips loading, leaving the layout's default image; otherwise BitmapUtils
        // loads the picture into headImg asynchronously.
        if(!"".equals(imagePath))
        {
            BitmapUtils bitmapUtils=new BitmapUtils(this);
            bitmapUtils.display(headImg, imagePath);
        }
		camreaImg = (RoundImageView) findViewById(R.id.imge_head_camrea);
        
        userName = (TextView) findViewById(R.id.business_card_username_tv);
        userName.setText(currentUserData.getNickName());
        sex = (TextView) findViewById(R.id.my_business_card_sex_tv);
        gender = currentUserData.getGender();
        if(!TextUtils.isEmpty(gender))
        {
         // Code "1" shows the first label; any other non-empty code shows the second.
         sex.setText(gender.equals("1")?"男":"女");
        }
        jobDesc = (TextView) findViewById(R.id.my_business_card_job_tv);
		jobDesc.setText(currentUserData.getPositionName());
        birth = (TextView) findViewById(R.id.my_business_card_birth_tv);
        if(currentUserData.getBirthDate()!="")
        {
        	birth.setText(currentUserData.getBirthDate());
        }
        location = (TextView) findViewById(R.id.my_business_card_location_tv);
        // The city is stored as an int code and resolved to a name through MKDataBase; when no
        // name is found the text keeps its layout default.
        int code=currentUserData.getLiveCity();
        MKDataBase dataBase=MKDataBase.getInstance();
        String cityName=dataBase.getCityNameByCityCode(code);
        if(cityName!=null)
        {
        	location.setText(cityName);
        }
        qqNum = (EditText) findViewById(R.id.my_business_card_qq_tv);
        if(currentUserData.getQq()!="")
        {
        	qqNum.setText(currentUserData.getQq());
        }
        nextImg=(ImageView) findViewById(R.id.my_business_card_next);
        phoneNum = (TextView) findViewById(R.id.my_business_card_phone_tv);
        phoneNum.setText(currentUserData.getPhone());
        jobLayout = (LinearLayout) findViewById(R.id.my_business_card_job_lay);
        phoneLayout = (LinearLayout) findViewById(R.id.my_business_card_phone_lay);
        saveBtn = (TextView) findViewById(R.id.save_btn);

        sexArrow = (ImageView) findViewById(R.id.sex_arrow);
        birthArrow = (ImageView) findViewById(R.id.birth_arrow);
        locationArrow = (ImageView) findViewById(R.id.location_arrow);
        qqArrow = (ImageView) findViewById(R.id.qq_arrow);
        
        sexLay = findViewById(R.id.my_business_card_sex_lay);
        birthLay = findViewById(R.id.my_business_card_birth_lay);
        locationLay = findViewById(R.id.my_business_card_location_lay);
        qqLay = findViewById(R.id.my_business_card_qq_lay);

        // Starts at the saved city, so a save with no new city picked sends the old code back.
        cityCode=currentUserData.getLiveCity();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Waits for window focus so the card has been laid out before capture; ScreenshotTask sets
		// saveFlag, and later focus gains then skip the capture.
		if (hasFocus && !saveFlag) {
			new ScreenshotTask(this).execute();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	boolean saveFlag = false; 
	String fileName = null;
	String filePath = null;

	@Override
	protected void onDestroy() {
		// filePath is set only once ScreenshotTask has run; when it is null or empty, nothing is
		// deleted.
		if (!TextUtils.isEmpty(filePath)) {
			File file= new File(filePath);
			deleteFile(file);
		} 
		// Pairs with the registration in onCreate.
		localBroadcastManager.unregisterReceiver(localReceiver);
		super.onDestroy();
	}
	/**
	 * Recursive: a directory has each child deleted first, then the last delete removes the
	 * now-empty directory. For a plain file the second delete call simply returns false.
	 */
	public void deleteFile(File file) { 
		
	    if (file.exists()) { // 判断文件是否存在 
	        if (file.isFile()) { // 判断是否是文件 
	            file.delete(); // 删除文件 
	        }else if (file.isDirectory()) { // 否则如果它是一个目录 
	            File[] files = file.listFiles(); // 声明目录下所有的文件 files[]; 
	            for (int i = 0;i < files.length;i ++) { // 遍历目录下所有的文件 
	                this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代 
	            } 
	        } 
	        file.delete(); // 删除文件 
	    } 
	} 
	
private void initQR(){
    // Encoding runs on a background thread. Any exception or OutOfMemoryError leaves bm null, and
    // onPostExecute then sets a null bitmap, so cardQR shows nothing.
    new AsyncTask<Void, Void, Bitmap>() {
        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bm = null;
            try {
                String qrCode = currentUserData.getqRCode();
                bm = CreateQR.qr_code(qrCode,
                        BarcodeFormat.QR_CODE);
            } catch (WriterException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            cardQR.setImageBitmap(bm);
        }
    }.execute();
}

	/**
	 * Only the two title-bar buttons route here; the rows and the save button get their own
	 * listeners in initViewLayout.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res_title:
			finish();
			break;
		case R.id.right_res_title:
			commonPopMenu.showWindow(more);
			break;
		default:
			break;
		}
	}
	 private View sexLay;
	 private View locationLay;
	 private View birthLay;
	 private View qqLay;
	 private RoundImageView camreaImg;
	 /**
	  * Sent with save; it comes from user data in initView and is replaced by SELECT_CITY results.
	  */
	 private int cityCode;

	private void initViewLayout() {
		commonPopMenu = new CommonPopMenu(this, R.layout.more_pop_window);
		menuUpdate = commonPopMenu.getRootView();
		final TextView updateTV = (TextView) menuUpdate.findViewById(R.id.scan_update_tv);
		updateTV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// From 0, enter edit mode: show arrows, enable rows, attach handlers, relabel the
				// menu item, and set flag to 1. From 1, hide and disable everything and restore
				// the label. Values already changed on screen are not reverted.
				if (flag == 0) {
					sexArrow.setVisibility(View.VISIBLE);
                    birthArrow.setVisibility(View.VISIBLE);
                    locationArrow.setVisibility(View.VISIBLE);
                    qqArrow.setVisibility(View.VISIBLE);

					birthLay.setEnabled(true);
                    // Handlers are attached again on each entry into edit mode; on leaving it,
                    // setEnabled(false) on the rows is what blocks them.
                    birthLay.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            new TimeSelectDialog(MyBusinessCardActivity.this, new TimeSelectDialog.CallBackListener() {
								@Override
								public void CallBackOfTimeString(String time) {
									// The dialog's string is shown as-is and saved unchanged as
									// the birth date.
									birth.setText(time);

								}
							}).show();
                        }
                    });
                    locationLay.setEnabled(true);
					locationLay.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							intent = new Intent(MyBusinessCardActivity.this, SelectCityActivity.class);
							// The chosen city comes back through onActivityResult under
							// SELECT_CITY.
							startActivityForResult(intent, SELECT_CITY);
						}
					});
					qqNum.setEnabled(true);
					commonPopMenu.dismiss();

					//修改签名
                    editSignBtn.setVisibility(View.VISIBLE);
                    editSignBtn.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // Opens the nickname dialog; it changes only the label, and the new
                            // name is sent when save is pressed.
                            showModifySignDialog();
                        }
                    });

                    updateTV.setText("取消编辑");
                    camreaImg.setVisibility(View.VISIBLE);
                    camreaImg.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							intent = new Intent(MyBusinessCardActivity.this,SelectPictureActivity.class);
							intent.putExtra("SELECT_MODE", 0);
							intent.putExtra("show_mrrck", 0);
			                // The chosen image comes back as the "photo_path" extra, handled under
			                // TO_SELECT_PHOTO.
			                MyBusinessCardActivity.this.startActivityForResult(intent, TO_SELECT_PHOTO);
						}
					});

					sexLay.setEnabled(true);
					sexLay.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							intent = new Intent(MyBusinessCardActivity.this, CommonWheelSelectActivity.class);
							Bundle bundle = new Bundle();
							// The picker gets the labels under "gender" and returns the chosen
							// label plus its index.
							bundle.putStringArray("gender", genderStr);
							intent.putExtras(bundle);
							intent.putExtra("tag", "gender");
							startActivityForResult(intent, GENDER);
						}
					});

					saveBtn.setEnabled(true);
                    saveBtn.setVisibility(View.VISIBLE);
                    if(cityCode == 0)
                    {
                    }
                    saveBtn.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // Captured at click time: gender and cityCode come from fields updated
                            // by picker results, the others from the views, and fields with no
                            // editor here are copied from currentUserData.
                            final String modUsername = userName.getText().toString();
                            final String modGender = gender;
                            final String modBirth = birth.getText().toString();
                            final String currentCityName = location.getText().toString();
                            final String currentPhone = phoneNum.getText().toString();
                            final String modqqNum = qqNum.getText().toString();
                            // picPath is still empty when no new photo was picked in this session.
                            UserDataLogic.getInstance().modifyNameCard(picPath, currentUserData.getUserId(), currentUserData.getLeanCloudSessionToken(),
                                    currentUserData.getRealName(), modqqNum, currentUserData.getWeiXin(),  currentUserData.getSinaWeiBo()+"", modUsername, currentUserData.getPosition(),
									modGender, modBirth, currentUserData.getIntroduce(), currentUserData.getLeanCloudId(),cityCode,new HttpCallback() {
								@Override
								public void onSuccess(Object arg) {
									// A check icon is added at index 0 of the toast's view, so it
									// appears before the text; the cast assumes the default toast
									// layout is a LinearLayout.
									Toast toast=Toast.makeText(MyBusinessCardActivity.this, "修改完成", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0,0);
									LinearLayout toastView=(LinearLayout) toast.getView();
									ImageView imageCodeProject=new  ImageView(getApplicationContext());
									imageCodeProject.setImageResource(R.drawable.checkbos_bg_on);
									toastView.addView(imageCodeProject, 0);
									toast.show();

									// Returns to view mode like the flag 1 branch, and also hides
									// nextImg and disables jobLayout.
									sexArrow.setVisibility(View.GONE);
                                    birthArrow.setVisibility(View.GONE);
                                    locationArrow.setVisibility(View.GONE);
                                    qqArrow.setVisibility(View.GONE);
                                    camreaImg.setVisibility(View.GONE);

									qqNum.setEnabled(false);
									sexLay.setEnabled(false);
									locationLay.setEnabled(false);
									birthLay.setEnabled(false);

									updateTV.setText("编辑");

									editSignBtn.setVisibility(View.GONE);
									nextImg.setVisibility(View.INVISIBLE);
									jobLayout.setEnabled(false);

									saveBtn.setVisibility(View.INVISIBLE);
									saveBtn.setEnabled(false);
									flag = 0;
									//解析服务器返回的用户数据
                                    String strVal=String.valueOf(arg);
									// The response is used only for the new head picture URL; the
									// other fields are stored from the values captured at click
									// time.
									GsonParser<UserData.UserDataReq> gsonParser = new GsonParser<UserData.UserDataReq>(UserData.UserDataReq.class);
									UserData.UserDataReq req = gsonParser.parse(strVal);

                                    currentUserData.setNickName(modUsername);
                                    currentUserData.setGender(modGender);
                                    currentUserData.setBirthDate(modBirth);
                                    currentUserData.setLiveCity(cityCode);
                                    currentUserData.setQq(modqqNum);
                                    currentUserData.setHeadPicUrl(req.userEntity.getHeadPicUrl());
                                    // The login user is updated both in memory and in the local
                                    // database, so reads elsewhere see the edit.
                                    AppData.getInstance().setLoginUser(currentUserData);
                                    UserDAO userDAO = new UserDAO(mContext);
                                    userDAO.updateLoginUser(userDAO.convertDataToEntity(currentUserData));
									Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
									intent.putExtra("ACTION", "updateMenu");
									// Local broadcast, seen only by receivers inside this app
									// process.
									localBroadcastManager.sendBroadcast(intent);//发广播
                                }

								@Override
								public void onFailed(String arg) {
									// On failure, edit mode stays on, so the user can change
									// values and save again.
									Toast.makeText(MyBusinessCardActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
								}
							});
                        }
                    });

					// Set only after every handler is wired, so the next menu tap takes the exit
					// branch.
					flag = 1;
				} else if (flag == 1) {
					sexArrow.setVisibility(View.GONE);
                    birthArrow.setVisibility(View.GONE);
                    locationArrow.setVisibility(View.GONE);
                    qqArrow.setVisibility(View.GONE);

					qqNum.setEnabled(false);
					sexLay.setEnabled(false);
					locationLay.setEnabled(false);
					birthLay.setEnabled(false);

					commonPopMenu.dismiss();
					updateTV.setText("编辑");

					editSignBtn.setVisibility(View.GONE);
					camreaImg.setVisibility(View.GONE);

					saveBtn.setVisibility(View.INVISIBLE);
					saveBtn.setEnabled(false);

					flag = 0;
				}
			}
		});
		
		// Dismisses the popup before opening the share dialog.
		TextView shareTV = (TextView) menuUpdate.findViewById(R.id.scan_share_tv);
		shareTV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				commonPopMenu.dismiss();
				showShareDialog();
			}
		});
	}
	//分享
	private void showShareDialog() {
		String targetUrl = "";
		String title = "美库网.美库名片";
		String text = "";
		// filePath is the screenshot saved by ScreenshotTask; it stays null until that task has
		// run.
		shareDialog = new ShareDialog(this, filePath, title, text,targetUrl,1);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();	
	}
	//处理分享的授权回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// While the share dialog is open, the result is also passed to the share SDK's sign-on
		// handler for resultCode, so its authorization can finish.
		if (shareDialog !=null && shareDialog.isShowing()) {
			 UMSsoHandler ssoHandler = shareDialog.getSocializeConfig().getSsoHandler(resultCode); 
			 if(ssoHandler != null){
				 ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				 }
		}
		// Only RESULT_OK updates state; a cancelled picker leaves the views and fields unchanged.
		if (resultCode == RESULT_OK) {
			// Read for every OK result, whatever the request code.
			jobDescString = data.getExtras().getString("job_desc_string");
			String picPath;
			switch (requestCode) {
			case TO_SELECT_PHOTO://修改头像
				picPath = data.getStringExtra("photo_path");
				this.picPath = picPath;
				// EXIF orientation decides the path: 90, 180 or 270 degrees decodes and rotates
				// the bitmap before showing it; 0 lets BitmapUtils load the file directly.
				int digree=readPictureDegree(this.picPath);
		        if(digree!=0&&digree!=360){
		        	byte[] bb = BitmapUtil.getBytes(picPath);
	        	    Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
		        	headImg.setImageBitmap(rotaingImageView(digree, bitmap));  //需要旋转的bitmap
		        }else{
		        	 BitmapUtils bitmapUtils=new BitmapUtils(this);
				     bitmapUtils.display(headImg, picPath);
		        }
				// The saved copy's path replaces the picked path, so save uploads that copy.
				String path = PictureUtil.save(picPath);
				this.picPath = path;
				break;
			case GENDER:
				sex.setText(data.getStringExtra("gender"));
				// Index 0 gives "1" and index 1 gives "2"; the label shown comes separately from
				// the "gender" extra.
				gender = genderIndex[data.getIntExtra("index", 0)];
				break;
			case SELECT_CITY:
				location.setText(data.getStringExtra("cityName"));
				// The picker returns the code as a string, parsed here to the int that save sends.
				cityCode = Integer.parseInt(data.getStringExtra("cityCode"));
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	// 选择图片后，获取图片的路径，判断图片的角度，根据情况旋转
	public static Bitmap rotaingImageView(int angle, Bitmap mBitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap b = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),mBitmap.getHeight(), matrix, true);
		if (b != null && b != mBitmap) {
			mBitmap.recycle();
		}
		return b;
	}

	/**
	 * Turns the EXIF orientation tag into degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
	 * ROTATE_270 gives 270. An empty path, any other tag value, or an exception while reading
	 * gives 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		if (TextUtils.isEmpty(path))
			return degree;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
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
		} catch (Exception e) {
		}
		return degree;
	}

    private void showModifySignDialog() {
        // Prefilled with the current nickname; confirm changes only the on-screen label, which the
        // save button later sends.
        final ModifyNameDialog modifyNameDialog = new ModifyNameDialog(MyBusinessCardActivity.this, "修改昵称", userName.getText().toString());
        modifyNameDialog.show();
        modifyNameDialog.setClicklistener(new ModifyNameDialog.ClickListenerInterface() {
            public void doConfirm() {
                String signStr = modifyNameDialog.editText.getText().toString();
                // Empty input keeps the dialog open and shows a prompt instead.
                if (!"".equals(signStr)) {
					userName.setText(signStr);
                    modifyNameDialog.dismiss();
                } else {
                    Toast.makeText(MyBusinessCardActivity.this, "请输入昵称！", Toast.LENGTH_SHORT).show();
                }
            }
            public void doCancel() {
                modifyNameDialog.dismiss();
            }
        });
    }
}
