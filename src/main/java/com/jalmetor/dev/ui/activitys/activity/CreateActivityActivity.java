/*
 * Collects the fields for a new activity, validates them, and uploads them with a cover picture
 * and up to nine content pictures through ActivityDataLogic. Each row opens either a date-time
 * picker or a child screen started for a result, and onActivityResult routes each reply by request
 * code into fields and text views. On submit, isDateLegal copies the visible texts into the string
 * fields and checks them. createActivity1 then builds the JSON from those fields plus values kept
 * only from results (type ids, pay type id, city code, cover path). A successful upload sends a
 * local broadcast and closes the screen.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ActivityDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.views.LoadingDialog;
import com.jalmetor.dev.views.MyDateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateActivityActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request codes for the picture picker; they must differ from ACTIVITY_TYPE to ACTIVITY_REMARK
	 * (1 to 7), because onActivityResult switches on all of them together.
	 */
	private static final int COVER_PHOTO  = 8;
	private static final int CONTENT_PHOTO  = 9;
	private ImageView back;
	private ImageView coverImg;
	/**
	 * Path handed to the upload, replaced after selection by the path PictureUtil.save returns;
	 * while it is empty, submission is refused.
	 */
	private String coverImgPath="";
	private ImageView attachmentImg;
	private GridView gridView;
	private String attachmentImgPath="";
	private TextView submit;
	/**
	 * Holds both String paths and AttachmentListDTO album items, hence Object; nine is the limit,
	 * kept by MAX_NUM and by hiding the add button.
	 */
	private List<Object> picPathList=new ArrayList<>();
	private EditText activityNameEdit;
	private TextView startTimeTextView;
	private TextView endTimeTextView;
	private LinearLayout activityTypeBtn;
	private LinearLayout payTypeBtn;
	private LinearLayout totalPNumBtn;
	private TextView activityTypeTextView;
	private TextView payTypeTextView;
	private TextView totalPNumTextView;
	private LinearLayout activityAddressBtn;
	private TextView activityAddressTextView;
	private LinearLayout endSignUpTimeBtn;
	private TextView endSignUpTimeTextView;
	private LinearLayout activityCityBtn;
	private TextView activityCityTextView;
	private LinearLayout activityRemarkBtn;
	private TextView activityRemarkTextView;
	private LoadingDialog loadingDialog;
	private LocalBroadcastManager localBroadcastManager;
	private static final int ACTIVITY_TYPE=1;
	private static final int ACTIVITY_PAY=2;
	private static final int ACTIVITY_MAX=3;
	private static final int ACTIVITY_ADDRESS=4;
	private static final int ACTIVITY_DATE=5;
	private static final int ACTIVITY_CITY=6;
	private static final int ACTIVITY_REMARK=7;
	/**
	 * The label fields are refreshed from their views in isDateLegal, while typeIds, payTypeId and
	 * cityCode are set only from child-screen results.
	 */
	private String activityName="";
	private String startTime = "";
	private String endTime = "";
	private String activityType = "";
	private String typeIds = "";
	private String activityAddress = "";
	private String endSignUpTime = "";
	private String activityCity = "";
	private String cityCode = "";
	private String activityRemark = "";
	private String totalPNum = "";
	private String payType = "";
	private String payTypeId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_activity);
		// Kept for the broadcast sent after a successful upload.
		localBroadcastManager=LocalBroadcastManager.getInstance(this);
		initView();
	}



	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		submit = (TextView) findViewById(R.id.right_txt_title);
		submit.setOnClickListener(this);
		activityNameEdit = (EditText) findViewById(R.id.activity_name);
		coverImg = (ImageView) findViewById(R.id.cover_img);
		coverImg.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.img_list);
		attachmentImg = (ImageView) findViewById(R.id.attachment_img);
		attachmentImg.setOnClickListener(this);
		// Same pattern isDateLegal parses with, so these default texts parse there.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		// Defaults are relative to now: +1 day gives the start, +2 more (now+3) gives the end,
		// then -2 (now+1) gives the sign-up deadline. Date normalises overflow, so the last day of
		// a month rolls into the next month.
		curDate.setDate(curDate.getDate() + 1);// 天数加一
		String time1 = formatter.format(curDate);
		curDate.setDate(curDate.getDate() + 2); // 天数再加2
		String time2 = formatter.format(curDate);
		curDate.setDate(curDate.getDate() - 2); // 天数再减2
		String time3 = formatter.format(curDate);
		startTimeTextView = (TextView) findViewById(R.id.start_time);
		startTimeTextView.setOnClickListener(this);
		endTimeTextView = (TextView) findViewById(R.id.end_time);
		endTimeTextView.setOnClickListener(this);
		startTimeTextView.setText(time1);
		endTimeTextView.setText(time2);

		activityTypeBtn = (LinearLayout) findViewById(R.id.activity_type_btn);
		activityTypeBtn.setOnClickListener(this);
		activityTypeTextView = (TextView) findViewById(R.id.activity_type_text);
		activityAddressBtn = (LinearLayout) findViewById(R.id.activity_address_btn);
		activityAddressBtn.setOnClickListener(this);
		activityAddressTextView = (TextView) findViewById(R.id.activity_address_text);
		endSignUpTimeBtn = (LinearLayout) findViewById(R.id.end_signuptime_btn);
		endSignUpTimeBtn.setOnClickListener(this);
		endSignUpTimeTextView = (TextView) findViewById(R.id.end_signuptime_text);
		// The deadline defaults to the same minute as the start, which passes the
		// start.before(stop) check.
		endSignUpTimeTextView.setText(time3);
		activityRemarkBtn = (LinearLayout) findViewById(R.id.activity_remark_btn);
		activityRemarkBtn.setOnClickListener(this);
		activityRemarkTextView = (TextView) findViewById(R.id.activity_remark_text);
		activityCityBtn = (LinearLayout) findViewById(R.id.activity_city_btn);
		activityCityBtn.setOnClickListener(this);
		activityCityTextView = (TextView) findViewById(R.id.activity_city_text);
		totalPNumBtn = (LinearLayout) findViewById(R.id.activity_totalpnum_btn);
		totalPNumBtn.setOnClickListener(this);
		totalPNumTextView = (TextView) findViewById(R.id.activity_totalpnum_text);
		payTypeBtn = (LinearLayout) findViewById(R.id.pay_type_btn);
		payTypeBtn.setOnClickListener(this);
		payTypeTextView = (TextView) findViewById(R.id.pay_type_text);
	}
	/**
	 * Copies each view's text into its field before checking, so the latest edits are what gets
	 * sent. Shows a toast for the first failing rule only and returns false in that case.
	 */
	private boolean isDateLegal() {

		boolean isLegal = true;

		activityName = activityNameEdit.getText().toString();
		startTime = startTimeTextView.getText().toString();
		endTime = endTimeTextView.getText().toString();
		activityType = activityTypeTextView.getText().toString();
		activityAddress = activityAddressTextView.getText().toString();
		endSignUpTime = endSignUpTimeTextView.getText().toString();
		activityCity = activityCityTextView.getText().toString();
		activityRemark = activityRemarkTextView.getText().toString();
		totalPNum = totalPNumTextView.getText().toString();
		payType = payTypeTextView.getText().toString();


		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);

		Date start= null,end= null,stop= null;
		// If a text does not match the pattern, the exception is only printed, and that value and
		// those after it stay null.
		try {
			start = sdf.parse(startTime);
			end = sdf.parse(endTime);
			stop = sdf.parse(endSignUpTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Checks run in this order and stop at the first empty field; the two date comparisons are
		// reached only when every field is filled.
		if ("".equals(activityName)) {
			Toast.makeText(this, "请输入活动名称！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(coverImgPath)) {
			Toast.makeText(this, "请选择活动封面！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(startTime)) {
			Toast.makeText(this, "请选择开始时间！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(endTime)) {
			Toast.makeText(this, "请选择结束时间！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(activityType)) {
			Toast.makeText(this, "请选择活动类型！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(payType)) {
			Toast.makeText(this, "请选择费用方式！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(totalPNum)) {
			Toast.makeText(this, "请输入限制人数！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(activityAddress)) {
			Toast.makeText(this, "请选择活动地址！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(endSignUpTime)) {
			Toast.makeText(this, "请选择报名截止日期！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(activityCity)) {
			Toast.makeText(this, "请选择发起人所在城市！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if ("".equals(activityRemark)) {
			Toast.makeText(this, "请输入活动描述！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if (end.before(start)){//判断结束时间不得早于开始时间
			Toast.makeText(this, "结束时间不能早于开始时间！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		} else if (start.before(stop)) {
			Toast.makeText(this, "报名截止时间不能晚于活动开始时间！", Toast.LENGTH_SHORT).show();
			isLegal = false;
		}
		return isLegal;

	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.right_txt_title: //发布
			// Validation must run first: it fills the fields that createActivity1 serialises, and
			// the dialog shown here is dismissed by the upload callbacks.
			if(isDateLegal()) {
				loadingDialog = new LoadingDialog(this, "正在发布...");
				loadingDialog.show();
				createActivity1();
			}
			break;

		case R.id.left_res_title:
			finish();
			break;
		case R.id.cover_img://选择封面
			intent = new Intent(this, SelectPictureActivity.class);
			startActivityForResult(intent, COVER_PHOTO);
			break;
		case R.id.start_time://选择开始时间
			// Each picker is seeded with the field's current text and given the TextView; at
			// submit the time is read back from that view.
			MyDateTimePicker myDateTimePicker = new MyDateTimePicker(CreateActivityActivity.this, startTimeTextView.getText().toString());
			myDateTimePicker. dateTimePicKDialog(startTimeTextView);
			break;
		case R.id.end_time://选择结束时间
			MyDateTimePicker myDateTimePickere = new MyDateTimePicker(CreateActivityActivity.this, endTimeTextView.getText().toString());
			myDateTimePickere. dateTimePicKDialog(endTimeTextView);
			break;

		case R.id.attachment_img://添加图片
			intent = new Intent(this, SelectPictureActivity.class);
			intent.putExtra("SELECT_MODE", 1);
			// Limits the pick to the remaining slots, e.g. four pictures already held allow five
			// more.
			intent.putExtra("MAX_NUM", 9-picPathList.size());
			startActivityForResult(intent, CONTENT_PHOTO);
			break;
		case R.id.activity_type_btn://选择活动类型
		{
			intent = new Intent(CreateActivityActivity.this, SelectTypeActivity.class);
			startActivityForResult(intent, ACTIVITY_TYPE);
		}
			break;
		case R.id.pay_type_btn://选择费用类型
		{
			intent = new Intent(CreateActivityActivity.this, SelectPayTypeActivity.class);
			startActivityForResult(intent, ACTIVITY_PAY);
		}
		break;
		case R.id.activity_totalpnum_btn://选择人数上限
		{
			intent = new Intent(CreateActivityActivity.this, SetMaxPeopleActivity.class);
			startActivityForResult(intent, ACTIVITY_MAX);
		}
		break;
		case R.id.activity_address_btn://选择活动地址
		{
			intent = new Intent(CreateActivityActivity.this, SelectAddressActivity.class);
			startActivityForResult(intent, ACTIVITY_ADDRESS);
		}
		break;
		case R.id.end_signuptime_btn://选择最晚报名时间
			MyDateTimePicker myDateTimePickers = new MyDateTimePicker(CreateActivityActivity.this, endSignUpTimeTextView.getText().toString());
			myDateTimePickers. dateTimePicKDialog(endSignUpTimeTextView);
			break;
		case R.id.activity_city_btn://选择所在城市
		{
			intent = new Intent(CreateActivityActivity.this, SelectCityActivity.class);
			startActivityForResult(intent, ACTIVITY_CITY);
		}
			break;
		case R.id.activity_remark_btn://输入活动描述
		{
			intent = new Intent(CreateActivityActivity.this, ActivityRemarkActivity.class);
			startActivityForResult(intent, ACTIVITY_REMARK);
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Builds the request body from fields filled by isDateLegal and onActivityResult, then uploads
	 * it together with the cover path and the picture list.
	 */
	private void createActivity1() {
		JSONObject postsInfo = new JSONObject();
		try {
			postsInfo.put("userId", ""+AppData.getInstance().getLoginUser().getUserId());
			// cityCode stays empty until a city is chosen; the same code is sent as both cityCode
			// and userCityCode.
			postsInfo.put("cityCode", cityCode);
			postsInfo.put("userCityCode", cityCode);
			postsInfo.put("contactName", AppData.getInstance().getLoginUser().getRealName());//联系姓名，取用户的真实姓名
			postsInfo.put("contactPhone", AppData.getInstance().getLoginUser().getPhone());//联系电话，取用户绑定的电话
			postsInfo.put("title", activityName);
			postsInfo.put("remark", activityRemark);
			postsInfo.put("startTime", startTime);
			postsInfo.put("endTime", endTime);
			postsInfo.put("activeType", typeIds);
			postsInfo.put("activeAddress", activityAddress);
			postsInfo.put("costTypeId", payTypeId);
			postsInfo.put("applyEndTime", endSignUpTime);
			postsInfo.put("applyMaxNum", totalPNum);

			// Coordinates are always sent as empty strings.
			postsInfo.put("longitude","");
			postsInfo.put("latitude","");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ActivityDataLogic.getInstance().createActivityParamsDict(postsInfo,coverImgPath,picPathList,new HttpCallback() {
			@Override
			public void onSuccess(Object arg) {
				// Tells local receivers listening for this action that an activity was created;
				// this is sent before the screen finishes.
				Intent intent=new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
				intent.putExtra("ACTION", "createActivity");
				localBroadcastManager.sendBroadcast(intent);
				// loadingDialog was created in onClick just before this request started.
				loadingDialog.dismiss();
				finish();
				Toast.makeText(CreateActivityActivity.this, "success", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailed(String arg) {
				// On failure the screen stays open with every input kept, so the user can submit
				// again.
				loadingDialog.dismiss();
				Toast.makeText(CreateActivityActivity.this, "ERROR!", Toast.LENGTH_SHORT).show();
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String photo_path ;
		// Cancelled results are ignored and leave every field as it was; the superclass is called
		// either way.
		if (resultCode ==Activity.RESULT_OK ) {
			switch (requestCode) {
			case ACTIVITY_TYPE:
				typeIds = data.getStringExtra("typeIds");
				activityType = data.getStringExtra("typeNames");
				// An empty value, null or the literal text "null" all clear the id.
				if ("".equals(typeIds) || typeIds == null
						|| "null".equals(typeIds)) {
					typeIds = "";
				}
				// The label view is updated only when a real name comes back, so an empty reply
				// leaves the previous label showing.
				if ("".equals(activityType) || activityType == null
						|| "null".equals(activityType)) {
					activityType = "";
				} else {
					activityTypeTextView.setText(activityType);
				}
				break;
			case ACTIVITY_PAY:
				payTypeId = data.getStringExtra("payTypeId");
				payType = data.getStringExtra("payType");
				if ("".equals(payTypeId) || payTypeId == null
						|| "null".equals(payTypeId)) {
					payTypeId = "";
				}
				if ("".equals(payType) || payType == null
						|| "null".equals(payType)) {
					payType = "";
				} else {
					payTypeTextView.setText(payType);
				}
				break;
			case ACTIVITY_MAX:
				totalPNum = data.getStringExtra("totalPNum");
				if ("".equals(totalPNum) || totalPNum == null
						|| "null".equals(totalPNum)) {
					totalPNum = "";
				} else {
					totalPNumTextView.setText(totalPNum);
				}
				break;
			case ACTIVITY_ADDRESS:
				// Address, remark and city are shown without the null checks applied above.
				activityAddress = data.getStringExtra("address");
				activityAddressTextView.setText(activityAddress);
				break;
			case ACTIVITY_REMARK:
				// The remark is stored only in the view; isDateLegal copies it into
				// activityRemark.
				activityRemarkTextView.setText(data.getStringExtra("remark"));
				break;
			case ACTIVITY_CITY:
				activityCityTextView.setText(data.getStringExtra("cityName"));
				cityCode = data.getStringExtra("cityCode");
				break;
			case COVER_PHOTO://选择封面

				// The preview is shown from the picked path. coverImgPath is then replaced by the
				// path PictureUtil.save returns, and that path is what gets uploaded.
				coverImgPath = data.getStringExtra("photo_path");
				LogUtil.e("SSSSSS", "最终选择的图片=  "+coverImgPath);
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(coverImg, coverImgPath);
				coverImgPath = PictureUtil.save(coverImgPath);
				LogUtil.e("SSSSSS", "处理后的图片=  "+coverImgPath);

				break;
			case CONTENT_PHOTO: //选择照片
				bitmapUtils = new BitmapUtils(this);
				// Replies come in one of three shapes, tried in order: a list of local paths, each
				// passed through PictureUtil.save; a list of AttachmentListDTO album items, added
				// unchanged; or a single photo_path.
				List<String> pics = data.getStringArrayListExtra("select_result");
				List<AttachmentListDTO> mrrckPics = data.getParcelableArrayListExtra("Mrrck_Album_Result");
				if (pics!=null){
					for (int i = 0; i < pics.size(); i++) {
						String picPath=PictureUtil.save(pics.get(i));
						picPathList.add(picPath);
					}
					setSelectPic();
				}else if (mrrckPics!=null){
					picPathList.addAll(mrrckPics);
					setSelectPic();
				}else {
					photo_path = data.getStringExtra("photo_path");
					photo_path = PictureUtil.save(photo_path);
					picPathList.add(photo_path);
					setSelectPic();
				}
				break;
			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the grid from picPathList after every change. The add button shows only while fewer
	 * than nine pictures are held, e.g. nine hides it and deleting one shows it again.
	 */
	private void setSelectPic() {
		if (picPathList.size()>=9) {
			attachmentImg.setVisibility(View.GONE);
		} else {
			attachmentImg.setVisibility(View.VISIBLE);
		}
		gridView.setAdapter(new CommonAdapter<Object>(this,
				R.layout.add_talent_pic_gridview_item, picPathList) {

			@Override
			public void convert(ViewHolder viewHolder, final Object imgItem) {
				String imagePath;
				// Only an item whose runtime class is exactly AttachmentListDTO uses its client
				// file URL; anything else is cast to a String path.
				if (imgItem.getClass().getName().equals(AttachmentListDTO.class.getName()))
					{
					AttachmentListDTO attachmentListDTO = (AttachmentListDTO)imgItem;
					imagePath = attachmentListDTO.getClientFileUrl();}
				else {
					imagePath = (String) (imgItem);
				}
				viewHolder.setImage(R.id.img_item, imagePath);
				viewHolder.getView(R.id.delete_btn).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removes the item by equality, then rebuilds the adapter so the
								// grid and the add button stay in step with the list.
								picPathList.remove(imgItem);
								setSelectPic();
							}
						});
			}
		});
	}
}
