/*
 * Lets the user pick one picture and upload it as a multipart POST tied to an activity ID passed
 * in the intent. Tapping the image opens the picture picker for a result. onActivityResult shows
 * the pick and stores the path returned by PictureUtil.save. The submit button starts the upload
 * only when a path is stored. The upload task builds the body parameters and hands them to
 * HttpUtils with a callback, which dismisses the loading dialog and, on a success message,
 * broadcasts a local notice and closes the screen.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.net.APIs;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.views.LoadingDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView submit;
    private ImageView attachmentImg;
    /**
     * Path of the image to upload. It stays empty until a picture comes back from the picker, and
     * the submit handler treats empty as nothing chosen.
     */
    private String attachmentImgPath = "";
    private int activityId;
    private static final int CONTENT_PHOTO = 9;
    private LocalBroadcastManager localBroadcastManager;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_image);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        dialog = new LoadingDialog(this, "");
        // Defaults to 0 when the launching intent carries no activityId extra; the value is sent
        // with the upload.
        activityId = getIntent().getIntExtra("activityId", 0);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.right_txt_title);
        submit.setOnClickListener(this);
        attachmentImg = (ImageView) findViewById(R.id.attachment_img);
        attachmentImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                this.finish();
                break;
            case R.id.right_txt_title:
                if ("".equals(attachmentImgPath)) {
                    Toast.makeText(UpLoadImageActivity.this, "请选择要上传的图片！", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown here and dismissed in both the success and the failure
                    // callback of the upload.
                    dialog.show();
                    new upLoadImage().execute();
                }
                break;
            case R.id.attachment_img:
                Intent intent = new Intent(UpLoadImageActivity.this, SelectPictureActivity.class);
                startActivityForResult(intent, CONTENT_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the previous path and preview untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == CONTENT_PHOTO) {
                attachmentImgPath = data.getStringExtra("photo_path");
                LogUtil.e("SSSSSS", "最终选择的图片=  " + attachmentImgPath);
                BitmapUtils bitmapUtils = new BitmapUtils(UpLoadImageActivity.this);
                // The preview is drawn from the picked file, but the field is then replaced by the
                // path PictureUtil.save returns, so the upload sends that returned file rather
                // than the picked one.
                bitmapUtils.display(attachmentImg, attachmentImgPath);
                attachmentImgPath = PictureUtil.save(attachmentImgPath);
                LogUtil.e("SSSSSS", "处理后的图片=  " + attachmentImgPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Runs the request setup off the main thread. HttpUtils.send takes a callback, so the outcome
     * arrives in onSuccess or onFailure rather than through this task's result, which is always
     * null.
     */
    class upLoadImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The request JSON is built from the activity ID and the logged-in user's ID, and the
            // image goes as a separate file part named attachments.
            String param = APIs.updateActivityImgsParams(activityId, AppData.getInstance().getLoginUser().getUserId(), "");
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("params", param);
            File img = new File(attachmentImgPath);
            requestParams.addBodyParameter("attachments", img);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.upload.example:8080/app-web/appAPI/apiActivity.action", requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("createActivity", responseInfo.result);
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("header");
                        String retStatus = jsonObject1.getString("retStatus");
                        String retMessage = jsonObject1.getString("retMessage");
                        // Success is decided by the header's retMessage text. On a match, a local
                        // broadcast with ACTION set to upLoadImage lets listening screens react,
                        // and then this screen finishes; the message is toasted either way.
                        if ("成功".equals(retMessage)) {
                            Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                            intent.putExtra("ACTION", "upLoadImage");
                            localBroadcastManager.sendBroadcast(intent);
                            finish();
                        }
                        Toast.makeText(UpLoadImageActivity.this, retMessage, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dialog.dismiss();
                    Toast.makeText(UpLoadImageActivity.this, "ERROR!", Toast.LENGTH_SHORT).show();
                    LogUtil.e("createActivity", e.toString());
                }
            });
            return null;
        }
    }
}
