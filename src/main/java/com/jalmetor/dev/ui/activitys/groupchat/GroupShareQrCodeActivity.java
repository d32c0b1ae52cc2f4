/*
 * Displays a group's photo, its name and a QR code generated from the "qrCode" intent extra, and
 * shares a QR image on request. Tapping the title-bar text renders a second QR code from a fixed
 * download address and saves it as a PNG under Constant.PESEON_CARD with a timestamp file name.
 * ShareDialog is then opened on that file.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.constant.Constant;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.CreateQR;
import com.jalmetor.dev.utils.ShootScreenUtil;
import com.jalmetor.dev.views.ShareDialog;

/**
 * 二维码页面
 */
public class GroupShareQrCodeActivity extends BaseActivity implements View.OnClickListener {
	private TextView groupNameIdTextView,shareButton;
	private ImageView shareImageIdImageView,groupImageIdImageView;
	private ShareDialog shareDialog;
	/**
	 * Set by initShareImage, which must run before showShareDialog reads it.
	 */
	private String filePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_qrcode_info);
		initView();
		initData();
	}
	//实例化
	private void initView() {
		groupImageIdImageView = (ImageView) getView(R.id.groupImageId);
		shareImageIdImageView = (ImageView) getView(R.id.shareImageId);
		groupNameIdTextView=(TextView) getView(R.id.groupNameId);
		shareButton = (TextView) getView(R.id.right_txt_title);
		
		shareButton.setOnClickListener(this);
	}
	//数据初始化
	private void initData() {
		BitmapUtils util=new BitmapUtils(this);
		String groupImageUrl=getIntent().getStringExtra("groupImageUrl");
		util.display(groupImageIdImageView,groupImageUrl);
		String Qr=getIntent().getStringExtra("qrCode");//二维码的值
		// A null bitmap from a failed encode simply leaves the view empty.
		shareImageIdImageView.setImageBitmap(initQR(Qr));
		
		String groupName=getIntent().getStringExtra("groupName");
		groupNameIdTextView.setText(groupName);
	}
	//分享控件
	private void showShareDialog() {
		// Reads filePath, so the image must already be saved.
		shareDialog = new ShareDialog(this, filePath, "示例网.群二维码", "", "", 1);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}
	//创建文件
	private void initShareImage() {
		// A millisecond timestamp gives each share its own file instead of overwriting the last
		// one.
		String fileName = String.valueOf(System.currentTimeMillis()) + ".png";
		filePath = Constant.PESEON_CARD + fileName;
		// 下载APP地址
		ShootScreenUtil.savePic(initQR("http://h5.example/downloadApp/downloadApp.html"), filePath);
	}
	
	//初始化二维码，生成失败时返回null
	private Bitmap initQR(String QR) {
		// Encodes at 600 pixels; a WriterException is swallowed and null is returned.
		Bitmap bm=null;
		try {
			bm=CreateQR.createQRCode(QR, 600);			
		} catch (WriterException e) {
		}
		return bm;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_txt_title:
			// The file is written before the dialog opens because the dialog is given its path.
			initShareImage();
			showShareDialog();
			break;
		}
	}
}
