/*
 * Shows the logged-in user's resume as a web page, loaded from a stored base URL with the resume
 * id appended. An edit button opens the resume editor, and when that editor returns RESULT_OK the
 * same URL is loaded again so the page shows the changes.
 */
package com.jalmetor.dev.ui.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.NetworkTools;
import com.jalmetor.dev.utils.ToastUtil;

public class ResumeUrl extends BaseActivity implements View.OnClickListener{
	private WebView web_url;
	private LinearLayout lin_back;
	private WebSettings settings;
	private String url, loadUrl;
	private TextView tv_edit;
	private final int requestupdate = 10;
	private int resumeId;
	private ImageView img_back;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_resumeurl;
	}

	@Override
	public void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		web_url = (WebView) findViewById(R.id.web_url);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		settings = web_url.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		// JavaScript is on so page scripts can reach the "mrrck" bridge. No-cache loading makes
		// the reload after an edit fetch the page anew.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		// Replaces the whole default user agent with this fixed string.
		settings.setUserAgentString("mrrck_android");
		//函数接口，实现js调用java代码
		web_url.addJavascriptInterface(new JavaScriptInterface(), "mrrck");
		web_url.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void initValue() {
		url = MKDataBase.getInstance().getResumeUrl();
		resumeId = AppContext.getInstance().getUserInfo().getResumeId();
		// The URL is plain concatenation: resume id 42 is appended as the digits 42, so the stored
		// base must end where the id belongs.
		loadUrl = url + resumeId;
		Log.e("devlog", loadUrl);
		web_url.loadUrl(loadUrl);
	}

	@Override
	public void bindListener() {
		img_back.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
		lin_back.setOnClickListener(this);
	}

	@Override
	public <T> void onSuccess(int requestCode, T response) {
	}

	@Override
	public <T> void onFailed(int requestCode, T resultCodeBean) {
		
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()){
			 case R.id.lin_back:
				 finish();
			 	 break;
			 case R.id.img_back:
				 finish();
				 break;
			 case R.id.tv_edit:
				 //判断网络是否可用
				 if(NetworkTools.isNetworkAvailable(this)){
					 Intent updateIntent = new Intent(ResumeUrl.this,MrrckResumeActivityNew.class);
					 updateIntent.putExtra("flag",1);
					 startActivityForResult(updateIntent,requestupdate);
				 }else{
					 ToastUtil.showShortToast(getResources().getString(R.string.netNoUse));
				 }
			 	break;
		 }
	}

	@Override
	protected void onActivityResult(int postion, int resultCode, Intent data) {
		super.onActivityResult(postion, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (postion){
				case requestupdate:
					// Reloads the URL computed in initValue; the resume id is not read again.
					web_url.loadUrl(loadUrl);
					break;
			}
		}

	}

	final class JavaScriptInterface {
		@JavascriptInterface
		public void getDatasFromJS(String args){

		}
	}

	
}
