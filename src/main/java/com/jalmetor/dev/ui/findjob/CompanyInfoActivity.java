/*
 * Shows a job or company detail web page passed in as comeUrl, with a back button and a title
 * chosen by the type extra.
 */
package com.jalmetor.dev.ui.findjob;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalmetor.dev.R;

/**
 * 职位/公司详情页: 打开列表项带来的详情地址 (comeUrl); type 为 "fromJob" 时是职位详情, key 为职位 id
 */
public class CompanyInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android throws if a
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_companyinfo);
		((TextView) findViewById(R.id.tv_title)).setText(
				"fromJob".equals(getIntent().getStringExtra("type")) ? "职位详情" : "公司详情");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("comeUrl"));
	}
}
