/*
 * Shows one news item: it fetches the item's details by id, loads the article page into a WebView,
 * and offers collect or uncollect, share, report and commenting. onCreate registers a local
 * broadcast receiver, wires the views, then starts getNewsDetail; its callback fills newsListBean
 * and calls initDate, which pushes the bean into the views. Collect, uncollect and comment tasks
 * each POST a single "params" field and treat header.retStatus "0" as success. Collect state
 * changes go back through newsListBean and initDate, while a sent comment raises a local broadcast
 * that the receiver turns into a count increment.
 */
package com.jalmetor.dev.ui.activitys.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.NewsListBean;
import com.jalmetor.dev.net.APIs;
import com.jalmetor.dev.ui.activitys.activity.ImagePagerActivity;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectReportActivity;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.ShareDialog;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情
 *
 */
public class NewsDetailActivity extends BaseActivity implements OnClickListener {
	private ImageView back, more;
	private WebView newsContent;
	private TextView commentNumText, collect, commentSend;
	private EditText contentEdit;
	private WebSettings settings;
	private CommonPopMenu commonPopMenu;
	private ShareDialog shareDialog;
	private View menuRootView;

	/**
	 * These labels double as state: the collect handler picks the request by comparing the label's
	 * current text to them, so initDate must set the label for the state to be read back.
	 */
	private static final String COLLECT = "收藏";
	private static final String CANCEL_COLLECT = "取消收藏";
	private static final String NEWS = "优品.资讯";
	/**
	 * Request code for the report screen, matched again in onActivityResult.
	 */
	private int REPORT = 1;
	/**
	 * initDate sets toUserId and toCommentId to the news creator and the news id, so a comment
	 * sent from this screen replies to the article itself.
	 */
	private String content, userId, mNewsId, createUserId,toUserId,toCommentId;
	/**
	 * Stays null until getNewsDetail parses a response; initDate ignores a null bean, and the
	 * collect callbacks write the new state into it.
	 */
	private NewsListBean newsListBean = null;
	/**
	 * filePath receives the share URL from the detail response, so a share opened before that
	 * arrives gets null.
	 */
	private String shareImage = null,shareTitle = null,filePath=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// Captured once here; elsewhere a login id of -1 is treated as no logged-in user.
		userId = String.valueOf(AppData.getInstance().getLoginUser().getUserId());
		// Registered before any task can broadcast; onDestroy unregisters this same receiver.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		intentFilter = new IntentFilter();  
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");  
        localReceiver = new LocalReceiver();  
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
		// Views must exist before the detail task starts, because its callback calls initDate,
		// which writes to them.
		initView();
		Intent intent = getIntent();
		mNewsId = intent.getStringExtra("newsId");
		shareImage = intent.getStringExtra("image");
		shareTitle = intent.getStringExtra("title");
		new getNewsDetail().execute(mNewsId);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		more = (ImageView) findViewById(R.id.right_res_title);
		more.setOnClickListener(this);
		// The collect, share and report items live in the popup's own layout, so they are looked
		// up from its root view.
		commonPopMenu = new CommonPopMenu(this, R.layout.pop_window_at_newsdetail);
		menuRootView = commonPopMenu.getRootView();
		collect = (TextView) menuRootView.findViewById(R.id.news_collect);
		TextView share = (TextView) menuRootView.findViewById(R.id.news_share);
		TextView report = (TextView) menuRootView.findViewById(R.id.news_report);
		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a login only the login prompt appears, and the menu stays open.
				if(-1 == AppData.getInstance().getLoginUser().getUserId()){
					ShowLoginDialogUtil.showTipToLoginDialog(NewsDetailActivity.this);
				}else{
					String collectTextVaule = collect.getText().toString();
					// If the label matches neither constant, for example when isCollect was
					// neither "0" nor "1", no request is sent but the menu still closes.
					if(COLLECT.equals(collectTextVaule)){
						new collectNews().execute();
					}else if(CANCEL_COLLECT.equals(collectTextVaule)){
						new deleteMyCollect().execute(mNewsId);
					}
					commonPopMenu.dismiss();
				}
			}
		});
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog();
				commonPopMenu.dismiss();
			}
		});
		report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(-1 == AppData.getInstance().getLoginUser().getUserId()){
					ShowLoginDialogUtil.showTipToLoginDialog(NewsDetailActivity.this);
				}else{
					Intent intent = new Intent(NewsDetailActivity.this, SelectReportActivity.class);
					// The report screen gets the news id under "activityId" with sourceType "1";
					// its result returns with REPORT.
					intent.putExtra("activityId",mNewsId);
					intent.putExtra("sourceType","1");
					startActivityForResult(intent,REPORT);
					commonPopMenu.dismiss();
				}
			}
		});

		newsContent = (WebView) findViewById(R.id.content);
		newsContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the article clears the comment box's focus, which makes the focus
				// listener restore the count and hide the keyboard; returning false lets the
				// WebView still handle the touch.
				contentEdit.clearFocus();
				return false;
			}
		});
		// Link taps go through MyWebClient instead of navigating inside this WebView.
		newsContent.setWebViewClient(new MyWebClient());
		settings = newsContent.getSettings();
		settings.setJavaScriptEnabled(true);
		contentEdit = (EditText) findViewById(R.id.comment_edit);
		commentNumText = (TextView) findViewById(R.id.comment_text);
		commentNumText.setOnClickListener(this);
		commentSend = (TextView) findViewById(R.id.comment_send);
		commentSend.setOnClickListener(this);
		contentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the box has focus, the send button replaces the comment count; losing
				// focus swaps them back.
				if (hasFocus) {
					commentNumText.setVisibility(View.GONE);
					commentSend.setVisibility(View.VISIBLE);
				} else {
					commentNumText.setVisibility(View.VISIBLE);
					commentSend.setVisibility(View.GONE);
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				}
			}
		});

	}

	private void showShareDialog() {
		// The share uses filePath as the link, the fixed NEWS label, and the title and image from
		// the launching intent.
		shareDialog = new ShareDialog(this,filePath,NEWS,shareTitle,shareImage,2);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}

	private void initDate() {
		if (newsListBean != null) {
			// Calling this again, as the collect callbacks do, also reloads the page and resets
			// the reply targets.
			newsContent.loadUrl(newsListBean.getNewsDetailUrl());
			commentNumText.setText(newsListBean.getCommentNum());
			createUserId = newsListBean.getUserId();
			toUserId = createUserId;
			toCommentId = mNewsId;
			filePath = newsListBean.getShareUrl();
			String isCollect = newsListBean.getIsCollect();
			// "1" means already collected, so the label offers the undo action.
			if("1".equals(isCollect)){
				collect.setText(CANCEL_COLLECT);
			}else if("0".equals(isCollect)){
				collect.setText(COLLECT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_res_title:
			finish();
			break;
		case R.id.right_res_title:
			commonPopMenu.showWindow(more);
			break;
		case R.id.comment_text:
			// The comment list receives the count as currently displayed, including local
			// increments.
			Intent intent = new Intent(this, NewsCommentActivity.class);
			intent.putExtra("newsId", mNewsId);
			intent.putExtra("createUserId", createUserId);
			intent.putExtra("commentNum", commentNumText.getText().toString());
			startActivity(intent);
			break;
		case R.id.comment_send:
			if(-1 == AppData.getInstance().getLoginUser().getUserId()){
				ShowLoginDialogUtil.showTipToLoginDialog(NewsDetailActivity.this);
			}else{
				content = contentEdit.getText().toString();
				// Only an empty string is rejected; whitespace-only text is sent.
				if (!"".equals(content)) {
					new commentNews().execute();
				} else {
					ToastUtil.showShortToast("请输入评论内容！");
				}
			}
			break;
		}
	}

	/**
	 * 评论
	 * 
	 *
	 */
	class commentNews extends AsyncTask<Void, Void, Void> {

		/**
		 * Sends user id, news id, reply target and the content captured in onClick; doInBackground
		 * returns at once and the result is handled in the callback.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			String jsonParams = APIs.commentNewsParams(userId, mNewsId, toUserId, toCommentId, content);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("params", jsonParams);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.POST, "http://api.newsapp.example:8080/app-web/appAPI/apiNews.action", requestParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtil.e("commentNews", responseInfo.result);
					try {
						// A response without a header throws JSONException, which is only printed,
						// so no toast appears.
						JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("header");
						String retStatus = jsonObject.getString("retStatus");
						jsonObject.getString("retMessage");
						if ("0".equals(retStatus)) {
							// The broadcast reaches this activity's LocalReceiver, which adds one
							// to the displayed count.
							Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST"); // 定义Action字符串  
	                        intent.putExtra("ACTION", "commentNews");
	                        localBroadcastManager.sendBroadcast(intent);
							// Clearing the text, restoring the count and hiding the keyboard
							// mirror what losing focus does.
							contentEdit.setText("");
							commentNumText.setVisibility(View.VISIBLE);
							commentSend.setVisibility(View.GONE);
							// 隐藏软键盘
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
							ToastUtil.showShortToast("评论成功!");
						} else {
							ToastUtil.showShortToast("评论失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtil.showShortToast("评论失败!");
				}
			});
			return null;
		}

	}

	/**
	 * 收藏
	 * 
	 *
	 */
	class collectNews extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Collecting needs only the user id and the news id.
			String jsonParams = APIs.collectNewsParams(userId, mNewsId);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("params", jsonParams);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.POST, "http://api.newsapp.example:8080/app-web/appAPI/apiNews.action", requestParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtil.e("collectNews", responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("header");
						String retStatus = jsonObject.getString("retStatus");
						jsonObject.getString("retMessage");
						if ("0".equals(retStatus)) {
							// Flipping the flag to "1" and re-running initDate switches the label
							// to the cancel action.
							newsListBean.setIsCollect("1");
							initDate();
							ToastUtil.showShortToast("收藏成功!");
						} else {
							ToastUtil.showShortToast("收藏失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtil.showShortToast("收藏失败!");
				}
			});
			return null;
		}

	}

	/**
	 * 获取资讯详情
	 * 
	 *
	 */
	class getNewsDetail extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the newsId extra passed from onCreate.
			String newsId = params[0];
			LogUtil.e("newsId", newsId);
			String jsonParams = APIs.getNewsDetailParams(newsId, userId);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("params", jsonParams);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.POST, "http://api.newsapp.example:8080/app-web/appAPI/apiNews.action", requestParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtil.e("getNewsDetail", responseInfo.result);
					try {
						// Fields come from body.newsEntity; if any key is missing, the bean is
						// left partly filled and initDate is not called.
						JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("body")
								.getJSONObject("newsEntity");
						newsListBean = new NewsListBean();
						newsListBean.setNewsDetailUrl(jsonObject.getString("newsDetailUrl"));
						newsListBean.setShareUrl(jsonObject.getString("shareUrl"));
						newsListBean.setCommentNum(jsonObject.getString("commentNum"));
						newsListBean.setUserId(jsonObject.getString("userId"));
						newsListBean.setIsCollect(jsonObject.getString("isCollect"));
						initDate();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed detail request shows the error text in a long toast.
					Toast.makeText(NewsDetailActivity.this, "onFailure" + " " + error.toString(),Toast.LENGTH_LONG).show();
					LogUtil.e("getNewsDetail", error.toString());
				}
			});
			return null;
		}

	}

	/**
	 * 取消收藏
	 * 
	 *
	 */
	class deleteMyCollect extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String id = params[0];
			// This local reads the login id again instead of using the field captured in onCreate.
			String userId = String.valueOf(AppData.getInstance().getLoginUser().getUserId());
			// id is the news id passed from the collect handler.
			String jsonParams = APIs.cannelMyCollectParams(userId, id);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("params", jsonParams);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.POST, "http://api.newsapp.example:8080/app-web/appAPI/apiNews.action", requestParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtil.e("deleteMyCollect", responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// Same rule as the other tasks: retStatus "0" is success.
						String retStatus = jsonObject.getJSONObject("header").getString("retStatus");
						if ("0".equals(retStatus)) {
							// Flipping the flag to "0" makes initDate show the collect label
							// again.
							newsListBean.setIsCollect("0");
							initDate();
							ToastUtil.showShortToast("取消收藏成功！");
						} else {
							ToastUtil.showShortToast("取消收藏失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtil.showShortToast("取消收藏失败！");
				}
			});
			return null;
		}

	}

	class MyWebClient extends WebViewClient{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("image_href")) {
				String imageUrl = url.substring(url.indexOf('=')+1, url.indexOf('&'));
				Intent intent = new Intent();
				intent.setClass(NewsDetailActivity.this, ImagePagerActivity.class);
				intent.putExtra("showMorePic", imageUrl);
				startActivity(intent);
			} else {
				String newsId = "";
				String split = "mrrck";
				StringTokenizer token = new StringTokenizer(url, split);
				while (token.hasMoreTokens()) {
					newsId = token.nextToken();
				}
				// A new detail screen opens on top for the linked item.
				Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
				intent.putExtra("newsId", newsId);
				startActivity(intent);
			}
			// Returning true means the WebView itself never follows a link.
			return true;
		}
	}

	/**
	 * Kept as fields so onDestroy can unregister the receiver registered in onCreate.
	 */
	private LocalBroadcastManager localBroadcastManager;  //LocalBroadcastManager在Android Support v4这个jar包中。
	private IntentFilter intentFilter;  
	private LocalReceiver localReceiver; 
	class LocalReceiver extends BroadcastReceiver  {  

        @Override  
        public void onReceive(Context context, Intent intent) {  
             String action = intent.getStringExtra("ACTION");  
             if ("commentNews".equals(action)) {  //判断进行哪一项操作
                 // The count is kept only as label text, so it is parsed, incremented and written
                 // back, e.g. "4" becomes "5".
                 commentNumText.setText(""+(Integer.parseInt(commentNumText.getText().toString())+1));
             } 
        }   
    } 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A confirmed report shows its reportType extra as a short toast.
		if(resultCode == RESULT_OK && requestCode == REPORT){
			Toast.makeText(this, data.getStringExtra("reportType"), Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate so the receiver does not outlive the activity.
		localBroadcastManager.unregisterReceiver(localReceiver);
		super.onDestroy();
	}
}
