/*
 * Runs app start-up: after a two-second wait it checks for an app update, and only once no update
 * is needed does it fetch the server's database version. If that matches the cached version, the
 * existing database is opened directly. Otherwise the file is downloaded, copied over the local
 * one in the background, and the new version is cached. Both paths then restore the stored user or
 * visitor mode and route to the guide page on first launch or to home afterwards. Any request,
 * parse, download or copy failure ends in a dialog that closes the activity.
 */
package com.jalmetor.dev.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.app.constant.Constant;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.AppDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.setting.GuidePageActivity;
import com.jalmetor.dev.utils.FileConstant;
import com.jalmetor.dev.utils.FileUtils;
import com.jalmetor.dev.utils.UpdateAppManager;
import com.jalmetor.dev.views.CommonDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_splash);
		// The wait runs off the UI thread; onPostExecute then starts the update check back on the
		// UI thread.
		new AsyncTask<Void, Void, Void>()
		{

			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					Thread.sleep(2000);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid)
			{
				super.onPostExecute(aVoid);
				// 检查App版本更新
				checkAppUpdate();
			}

		}.execute();
	}

	/**
	 * 判断当前是否为引导页
	 */
	private void judgeRedirectPage(){
			String isGuide = AppData.getInstance().getSharedPreferences("sp_is_guide");
			// Any stored value other than "1", including no value, counts as a first launch; the
			// flag is written before leaving, so the guide shows once.
			if(!"1".equals(isGuide)){
				// 设置为1
				AppData.getInstance().setSharedPreferences("sp_is_guide", "1");
				// 引导页
				Intent intent = new Intent(this, GuidePageActivity.class);
				intent.putExtra("start", "1");
				startActivity(intent);
				finish();
			}else{
				startTheActivity(HomeActivity.class,true);
			}
	}
	
	/**
	 * 初始化操作
	 */
	private void initLogin(){
		UserDAO dao = new UserDAO(this);
		UserData loginUser = dao.getLoginUser();
		
		// With no stored user the app runs as a visitor; a stored user is logged in and its
		// LeanCloud client is opened with its LeanCloud user name.
		if(loginUser == null){
			AppData.getInstance().setVisitor();
		}else{
			AppData.getInstance().userLogin(loginUser);
			// 开启对应的LeanCloud Client
			AppData.getInstance().openLeanCloudClient(SplashActivity.this, loginUser,null,loginUser.getLeanCloudUserName());
		}
	}
	
	/**
	 * 检查App版本更新
	 */
	public void checkAppUpdate(){
		UpdateAppManager updateAppManager = new UpdateAppManager(SplashActivity.this);
		// This listener only continues start-up when no update is needed; nothing here moves the
		// flow on otherwise.
		updateAppManager.setOnUpdateResultListener(new UpdateAppManager.OnUpdateResultListener() {
			@Override
			public void onNotUpdate() {
				checkAppDB(SplashActivity.this);
			}
		});
		updateAppManager.checkUpdateInfo();
	}
	
	/**
	 * 检查App内置的DB文件
	 */
	public void checkAppDB(final Context con){
		AppDataLogic.getInstance().getAppDBAction(new HttpCallback() {
			@Override
			public void onSuccess(Object arg) {
				JSONObject json = (JSONObject) arg;
				try {
					// Expects an appDbVersion object holding url and version; a missing key throws
					// JSONException and shows the error dialog.
					JSONObject appDBObj = (JSONObject) json.get("appDbVersion");
					appDBObj.getString("id");
					final String url = appDBObj.getString("url");
					final String version = appDBObj.getString("version");
					String cacheDBVersion = AppData.getInstance().getSharedPreferences("DB_VERSION");
					// Versions compare as plain strings, so any difference, not only a higher
					// number, triggers a download.
					if(version.equals(cacheDBVersion)){
						// DB 版本没有更改，则直接读取已有的DB文件
						MyApplication.openDataBase();
						initLogin();
						// 跳转页面
						judgeRedirectPage();
					}else{
						// DB_VERSION itself is only written after the copy succeeds, so a failed
						// download or copy leaves the old version cached and the download is tried
						// again on the next launch.
						AppData.getInstance().setAppDBVersion(version);
						// 下载更新 DB 版本
						downLoadDB(url);
					}
				} catch (JSONException e) {
					e.printStackTrace();

					showErrorDialog("服务器请求失败，请尝试重新打开app");
				}
			}

			@Override
			public void onFailed(String arg) {
				showErrorDialog("服务器请求失败，请尝试重新打开app");
			}
		});
	}

	/**
	 * 下载DB数据
	 * @param downLoadUrl
	 */
	private void downLoadDB(String downLoadUrl){
		// 下载DB数据
		HttpUtils httpUtil = new HttpUtils();
		// The file lands on the SD-card path first, and imporDatabase later copies it into
		// Constant.DB_PATH.
		final String fileDestPath = FileUtils.getSDPath()+FileConstant.DB_PATH+FileConstant.APP_DB_NAME;
		httpUtil.download(
				downLoadUrl,
				fileDestPath,
				false,
				true,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// 执行加载DB数据
						asyncImportDatabaseAndRedirect(fileDestPath);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// 下载失败，提醒用户重新启动应用
						showErrorDialog("下载数据库失败，请重新打开应用");
					}
				});
	}
	
	/**
	 * 异步地加载DB数据，然后跳转
	 * @param httpFilePath
	 */
	private void asyncImportDatabaseAndRedirect(String httpFilePath){
		// The copy runs in doInBackground; onPostExecute then caches the version, opens the
		// database and redirects on the UI thread.
		new AsyncTask<String,Void,Boolean>(){

			@Override
			protected Boolean doInBackground(String... params) {
				String path = params[0];
				return imporDatabase(path);
			}

			@Override
			protected void onPostExecute(Boolean aBoolean) {
				super.onPostExecute(aBoolean);
				if(aBoolean){
					// 更新 DB 版本号
					AppData.getInstance().setSharedPreferences("DB_VERSION", AppData.getInstance().getAppDBVersion());
					// 导入数据
					MyApplication.openDataBase();
					// 初始化登录信息
					initLogin();
					// 跳转
					judgeRedirectPage();
				}else{
					// 提示用户重新打开应用
					showErrorDialog("下载数据库失败，请重新打开应用");
				}
			}
		}.execute(httpFilePath);
	}
	
	/**
	 * 加载DB数据
	 * @param httpFilePath 下载的DB数据文件路劲
	 */
	public boolean imporDatabase(String httpFilePath) 
    {
        // 删除已有的数据库文件，再把下载的文件复制过去
        File destFolder = new File(Constant.DB_PATH);
        if(!destFolder.exists()){
        	destFolder.mkdir();
        }
        // Any existing xUtils.db in Constant.DB_PATH is deleted and replaced with a copy of the
        // downloaded file; the method returns true on success and false on any IO exception.
        File destDbFile = new File(destFolder,"xUtils.db");
        try {
        	if(destDbFile.exists()){
        		destDbFile.delete();
        	}
    		destDbFile.createNewFile();
			InputStream is = new BufferedInputStream(new FileInputStream(new File(httpFilePath)));
			FileOutputStream fos = new FileOutputStream(destDbFile);
			byte [] buffere = new byte[is.available()];
			is.read(buffere);
			fos.write(buffere);
			is.close();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return false;
    }
	
	/**
	 * Both buttons dismiss the dialog and finish the activity, so every start-up error ends the
	 * splash screen.
	 */
	private void showErrorDialog(String msg){
		final CommonDialog commonDialog = new CommonDialog(this	, "提示", msg , "确定");
		commonDialog.show();
		commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				commonDialog.dismiss();
				finish();
			}

			@Override
			public void doCancel() {
				commonDialog.dismiss();
				finish();
			}
		});
	}
	
}
