/*
 * Compares the server's version with the installed versionCode and, on any difference, offers or
 * forces a download of the new APK. The APK is installed only if its package name and signatures
 * match the running app. Control flows from checkUpdateInfo through the optional showNoticeDialog
 * to showDownloadDialog, then to downloadApp on a worker thread, then to handler on the
 * constructing thread, and finally to installApp. The worker and handler share curProgress,
 * readedLength, fileLength and isCancel through fields. onNotUpdate fires when the versions match,
 * the check fails, the user declines or cancels, or the download throws.
 */
package com.jalmetor.dev.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.UpdateBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.AppDataLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * APP更新功能管理类
 */
public class UpdateAppManager {

	private static final String FILE_SEPARATOR = "/";

	private static final String FILE_PATH = Environment
			.getExternalStorageDirectory() + FILE_SEPARATOR + "autoupdate/";
	private static final String FILE_NAME = FILE_PATH + "autoupdate.apk";
	/**
	 * UPDARE_TOKEN asks handler to refresh the progress views; INSTALL_TOKEN asks it to run
	 * installApp.
	 */
	private static final int UPDARE_TOKEN = 0x29;
	private static final int INSTALL_TOKEN = 0x31;
	private int curProgress;
	private Context context;
	private Dialog dialog;
	private long readedLength;
	private int fileLength;
	private ProgressBar progressBar;
	private TextView pro;
	/**
	 * Set by the cancel button on the UI thread and polled by the download loop, which stops
	 * writing at the next chunk.
	 */
	private boolean isCancel;

	private String message = "检测到本程序有新版本发布，建议您更新！";
	private String updateUrl = "";
	private boolean isForceUpdate = false;

	public UpdateAppManager(Context context) {
		this.context = context;
	}

	private OnUpdateResultListener mResultListener;

	public void setOnUpdateResultListener(OnUpdateResultListener listener) {
		mResultListener = listener;
	}

	public void checkUpdateInfo() {
		AppDataLogic.getInstance().checkAppUpdate(new HttpCallback() {

			@Override
			public void onSuccess(Object arg) {
				GsonParser<UpdateBean.UpdateReq> pa = new GsonParser<UpdateBean.UpdateReq>(UpdateBean.UpdateReq.class);
				UpdateBean.UpdateReq req = pa.parse(arg.toString());
				UpdateBean entity = req.versionEntity;
				// A response without versionEntity ends silently, with no dialog and no listener
				// callback.
				if(entity!=null){
					int forceUpdate = entity.forceUpdate;
					int serverVersionCode = entity.currentVersion;
					
					// 版本比较
					PackageManager pm = context.getPackageManager();
					PackageInfo pi;
					try {
						pi = pm.getPackageInfo(context.getPackageName(), 0);
						int localVersionCode = pi.versionCode;
						// Any mismatch counts, so a server version lower than the installed one
						// also prompts an update.
						if (serverVersionCode != localVersionCode) {
							updateUrl = entity.url;
							// forceUpdate 1 skips the notice and shows a download dialog with no
							// cancel button; other values ask first.
							if (forceUpdate == 1) {
								isForceUpdate = true;
								showDownloadDialog();
							} else {
								showNoticeDialog();
							}
						}
						else{
							if (mResultListener != null) {
								mResultListener.onNotUpdate();
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						if (mResultListener != null) {
							mResultListener.onNotUpdate();
						}
					}
				}
			}

			@Override
			public void onFailed(String errMsg) {
				if (mResultListener != null) {
					mResultListener.onNotUpdate();
				}
			}
		});
		
	}

	/**
	 * 显示更新对话框
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新").setMessage(message)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (mResultListener != null) {
							mResultListener.onNotUpdate();
						}

					}
				}).create().show();
	}

	/**
	 * 显示进度条对话框
	 */
	private void showDownloadDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.update_progress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		pro = (TextView) view.findViewById(R.id.pro);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setView(view);
		// Back and outside touches can't close it; without the cancel button, only the download
		// code dismisses it.
		builder.setCancelable(false);
		if (!isForceUpdate) {
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isCancel = true;
							if (mResultListener != null) {
								mResultListener.onNotUpdate();
							}
						}
					});
		}
		dialog = builder.create();
		dialog.show();
		// The download starts right away, so progressBar and pro are already assigned before any
		// progress message can arrive.
		downloadApp();
	}

	/**
	 * 下载APP线程
	 */
	private void downloadApp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL url;
				InputStream in = null;
				FileOutputStream out = null;
				HttpURLConnection conn = null;
				try {
					url = new URL(updateUrl);
					conn = (HttpURLConnection) url.openConnection();
					// Asking for uncompressed data keeps getContentLength equal to the bytes read,
					// which the progress and completion checks depend on.
					conn.setRequestProperty("Accept-Encoding", "identity");// 请求不压缩的原始数据
					conn.connect();
					// This is -1 when the server sends no length; the loop then reports no
					// percentage and waits for the end of the stream.
					fileLength = conn.getContentLength();
					in = conn.getInputStream();

					// 如果路径不存在，自己创建
					File filePath = new File(FILE_PATH);
					if (!filePath.exists()) {
						// mkdir creates only the last directory, which is enough here since its
						// parent is the external storage root.
						filePath.mkdir();
					}
					out = new FileOutputStream(new File(FILE_NAME));

					byte[] buffer = new byte[1024];
					int len = 0;
					readedLength = 0;
					while ((len = in.read(buffer)) != -1) {
						if (isCancel)
							break;
						out.write(buffer, 0, len);
						readedLength += len;
						if (fileLength > 0) {
							// E.g. 512000 of 1024000 bytes gives 0.5 × 100 = 50; the float
							// division keeps the ratio from truncating to 0.
							curProgress = (int) ((float) readedLength / fileLength * 100);
						}
						handler.sendEmptyMessage(UPDARE_TOKEN);// 更新进度
						// With a known Content-Length, completion is detected only by reaching it. If
						// the stream ends earlier, no install message is sent.
						if (fileLength > 0 && readedLength >= fileLength) {
							dialog.dismiss();
							// 下载完成
							handler.sendEmptyMessage(INSTALL_TOKEN);// 安装APP
							break;
						}
					}
					out.flush();
					// Without a Content-Length the download is complete when the stream ends.
					if (fileLength <= 0 && !isCancel) {
						dialog.dismiss();
						handler.sendEmptyMessage(INSTALL_TOKEN);// 安装APP
					}
				} catch (Exception e) {
					e.printStackTrace();
					// After a cancel the button has already notified the listener, so errors are
					// reported only when not cancelled. The report is posted to handler's thread
					// because it touches the dialog.
					if (!isCancel) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								if (mResultListener != null) {
									mResultListener.onNotUpdate();
								}
							}
						});
					}
				} finally {
					// 关闭IO资源
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}

			}
		}).start();
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that constructed this manager;
	 * that must be the UI thread for the view updates below.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDARE_TOKEN:
				progressBar.setProgress(curProgress);
				pro.setText("当前: " + curProgress + "% ( "
						+ Util.FormetFileSize(readedLength) + " / "
						+ Util.FormetFileSize(fileLength) + " )");
				break;
			case INSTALL_TOKEN:
				installApp();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 安装APP
	 */
	private void installApp() {
		File appFile = new File(FILE_NAME); // 获取目录指定文件名的文件

		if (appFile.exists()) { // 文件存在，执行安装
			// A package that differs in name or signing is deleted, and no install screen is
			// started.
			if (!hasSameSignature(appFile)) {
				appFile.delete();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + appFile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 校验安装包与当前应用的包名和签名是否一致
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Comparing as sets ignores order and duplicates; e.g. signatures [A, B] and [B, A]
			// match, while [A] and [A, B] don't.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 自动更新回调接口
	 */
	public interface OnUpdateResultListener {
		/**
		 * 不需要更新的回调方法
		 */
		abstract void onNotUpdate();
	}
}
