/*
 * Builds HTTP requests, queues them as ConnectionTask objects on the shared ConnectionLogic
 * instance, and turns the results into HttpCallback calls. Callers first use a create method to
 * store the target in interfaceUrl and produce a body: a query string, a JSON string or a
 * multipart form. They then pass that body to a send method, which reads interfaceUrl. The send
 * methods hand the task this object as its status listener and the private Handler as its result
 * channel. Error callbacks and result messages both go through that Handler, so callback methods
 * run on the thread whose Looper the Handler was bound to when the Request was constructed.
 */
package com.jalmetor.dev.net.http.datareq;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.net.http.datareq.net.http.ConnectionLogic;
import com.jalmetor.dev.net.http.datareq.net.http.ConnectionTask;
import com.jalmetor.dev.net.http.datareq.net.http.IStatusListener;
import com.jalmetor.dev.utils.BitmapUtil;
import com.jalmetor.dev.utils.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:请求类
 */
public class Request implements IStatusListener {
    private static final String TAG = "Request";

    /**
     * Set only by the two constructors that take an HttpCallback; validateHttpData and the Handler
     * call it without a null check.
     */
    public HttpCallback callback;

    protected String requestParams;
    public String interfaceUrl;
    protected final int LIMIT = 20;

    protected String and = "&";
    protected String equal = "=";

    /**
     * When true, a result message is checked by validateHttpData before the callback sees it; when
     * false, the raw JSONObject goes straight to onSuccess.
     */
    public boolean isNeedValidateHttpData = true;


    public Request() {

    }

    public Request(HttpCallback callback) {

        this.callback = callback;
    }

    public Request(HttpCallback callback, boolean isNeedValidateHttpData) {

        this.callback = callback;

        this.isNeedValidateHttpData = isNeedValidateHttpData;
    }

    public Request(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    /**
     * Reports success only for a reply shaped like {"header":{"retStatus":0},"body":{...}},
     * passing body to onSuccess. A retStatus of 3 with retMessage "x" calls onFailed("x"). JSON
     * lookups or casts that fail throw out of this method, and the Handler turns them into the
     * generic failure.
     */
    public void validateHttpData(JSONObject object) throws Exception {

        // The exact-class test also rejects subclasses of JSONObject, not just null.
        if (object == null || object.getClass() != JSONObject.class) {

            callback.onFailed("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        JSONObject headerJson;

        // JSONObject.get throws JSONException when the key is absent, so a missing header never
        // reaches the null check below.
        headerJson = (JSONObject) object.get("header");

        if (headerJson == null || headerJson.getClass() != JSONObject.class) {

            callback.onFailed("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        // getInt throws if retStatus is missing or not numeric; that exception propagates to the
        // caller.
        int retStatus = headerJson.getInt("retStatus");

        //成功
        if (retStatus == 0) {

            // The cast fails with ClassCastException when body is not an object, for example an
            // array.
            JSONObject bodyJson = (JSONObject) object.get("body");

            callback.onSuccess(bodyJson);
        } else {

            String retMessage = (String) headerJson.get("retMessage");

            callback.onFailed(retMessage);
        }


    }

    /**
     * Every create method calls this, so the URL used by the later send call is whichever was set
     * last.
     */
    public void setUrl(String url) {
        this.interfaceUrl = url;
        Log.d(TAG, "interfaceUrl : " + interfaceUrl);
    }

    /**
     * Function: 创建get请求地址方法.
     */
    public void createGetParams(Object... data) {
        // Concatenates each argument's string form with no separator, e.g. ("a/", "b?id=", 5)
        // gives "a/b?id=5".
        setUrl(TextUtils.join("", data));
    }

    /**
     * Function: 获取get请求返回json.
     */
    public void getJSONResponse(Object... data) {
        // Any exception from building or queuing is only printed; the callback is not told.
        try {
            createGetParams(data);
            sendGetRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Function: 创建获取竞价详情请求参数编码（POST）.
     */
    protected String createPostBidData(String url, HashMap<String, String> data) {
        setUrl(url);
        JSONObject content = new JSONObject();
        try {
            Set<String> keys = data.keySet();
            // Every map value is stored as a string, so the server receives string-typed JSON
            // fields.
            for (String key : keys) {
                content.put(key, data.get(key));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "request params<< %%%%%%%%% :  " + content.toString() + " >> .");
        return content.toString();
    }

    /**
     * Function: 创建获取请求参数编码（POST）.
     */
    protected String createPostData(String url, HashMap<String, String> data) {
        setUrl(url);

        Log.d(TAG, "request url : " + url);

        // Produces key=value pairs joined by the and field, e.g. {a=1,b=2} gives "a=1&b=2". The
        // pair order follows HashMap iteration, and keys and values are appended as they are. An
        // empty map gives "".
        StringBuffer sb = new StringBuffer();
        Set<String> keys = data.keySet();
        int len = keys.size();
        int i = 0;
        for (String key : keys) {
            // The last pair gets no trailing separator, which is why the loop counts positions.
            if (i == (len - 1)) {
                sb.append(key).append("=").append(data.get(key));
            } else {
                sb.append(key).append("=").append(data.get(key)).append(and);
            }
            i++;
        }
        Log.d(TAG, "request param : " + sb.toString());
        return sb.toString();
    }

    /**
     * Function: 创建获取请求参数编码（POST）.
     */
    protected String createPostData(String cmd, String url, HashMap<String, String> data) {
        setUrl(url);
        // Only content is serialized and returned; cmd does not affect the output.
        JSONObject apidata = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                content.put(key, data.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "request params<< %%%%%%%%% :  " + content.toString() + " >> .");
        return content.toString();
    }

    /**
     * Function: 创建上传图片请求参数编码（FORM POST）.
     */
    protected MultipartEntity createUploadImagesFormData(String url, MultipartEntity entity, JSONObject data,
                                                         String buff_key, String upload_image) {
        setUrl(url);
        Charset set = Charset.forName("UTF-8");
        try {
            Log.d(TAG, "data.toString() %%%%%%%%% :  " + data.toString());
            // The whole JSONObject is sent as one text part named json.
            entity.addPart("json", new StringBody(data.toString(), set));


            if (upload_image != null && !"".equals(upload_image) && !upload_image.startsWith("http://")) {
                entity.addPart("upload", new ByteArrayBody(FileHelper.getFileByte(upload_image), "tt.jpg"));

            } else {
                entity.addPart("upload", new ByteArrayBody(new byte[0], "tt.jpg"));
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Function: 多媒体信息表单提交.
     */
    protected MultipartEntity createUploadMediaFormData(String url, MultipartEntity entity,
                                                        HashMap<String, String> data, int type, Bitmap bitmap) {
        setUrl(url);
        Charset set = Charset.forName("UTF-8");

        try {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                entity.addPart(key, new StringBody(data.get(key), set));
            }
            // Only type 0 adds a binary part, and only when bitmap is not null; any other type
            // sends just the text fields.
            switch (type) {
                case 0:// image

                    if (bitmap != null) {
                        entity.addPart("image", new ByteArrayBody(BitmapUtil.compressImage(bitmap), "image.jpg"));
                    }
                    break;

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Function: 创建上传多媒体请求参数编码（FORM POST）.
     */
    protected MultipartEntity createUploadMediaFormData(String url, MultipartEntity entity,
                                                        HashMap<String, String> data, int type, String filePath) {
        setUrl(url);
        Charset set = Charset.forName("UTF-8");

        try {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                entity.addPart(key, new StringBody(data.get(key), set));
            }

            // Types 0, 1 and 2 add an image, video or audio part; any other value leaves only the
            // text fields.
            switch (type) {
                case 0:// image
                    entity.addPart("image", new ByteArrayBody(BitmapUtil.getBytes(filePath), "image.jpg"));
                    break;
                case 1://video
                    Log.d(TAG, "Upload video file : " + filePath);
                    // The video is streamed from the file rather than read into memory. If the
                    // file is missing, the FileNotFoundException is caught below and the entity is
                    // returned without a video part.
                    InputStream in = new FileInputStream(new File(filePath));
                    InputStreamBody isb = new InputStreamBody(in, "video.mp4");
                    entity.addPart("video", isb);
                    break;
                case 2://audio
                    entity.addPart("audio", new ByteArrayBody(FileHelper.getFileByte(filePath), "audio.aac"));
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Function: 创建上传多图片视频请求参数编码（FORM POST）.
     */
    protected MultipartEntity createUploadImagesFormData(String url, MultipartEntity entity, HashMap<String, String> data,
                                                         List<String> imagelist, List<String> videolist) {
        setUrl(url);
        Charset set = Charset.forName("UTF-8");
        try {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                entity.addPart(key, new StringBody(data.get(key), set));
            }

            // Both lists must be non-null, since isEmpty is called directly. Parts are numbered
            // from 1, e.g. two images become image1 and image2.
            if (!imagelist.isEmpty()) {
                int i = 0;
                for (String image : imagelist) {
                    i++;
                    entity.addPart("image" + i, new ByteArrayBody(BitmapUtil.getBytes(image), "image.jpg"));
                }
            }
            if (!videolist.isEmpty()) {
                int i = 0;
                for (String video : videolist) {
                    i++;
                    entity.addPart("video" + i, new ByteArrayBody(FileHelper.getFileByte(video), "sample.mov"));
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Function: 创建上传图片和视频请求参数编码（FORM POST）.
     */
    protected MultipartEntity createFormData(String url, MultipartEntity entity, HashMap<String, String> data,
                                             String key_image, byte[] file_image, String key_video, byte[] file_video) {
        setUrl(url);
        Charset set = Charset.forName("UTF-8");
        try {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                entity.addPart(key, new StringBody(data.get(key), set));
            }

            // A null array still adds the key with an empty body and empty filename, so both
            // fields are always present in the form.
            if (file_image != null) {
                entity.addPart(key_image, new ByteArrayBody(file_image, "head.jpg"));
            } else {
                entity.addPart(key_image, new ByteArrayBody(new byte[0], ""));
            }

            if (file_video != null) {
                entity.addPart(key_video, new ByteArrayBody(file_video, "record.mp4"));
            } else {
                entity.addPart(key_video, new ByteArrayBody(new byte[0], ""));
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Function: 创建上传文件请求参数编码（FORM POST）.
     */
    protected MultipartEntity createFormData(String url, MultipartEntity entity, HashMap<String, String> data,
                                             String buff_key, String file_buff, String voice_key, String file_voice) {
        setUrl(url);
        Charset set = Charset.forName("UTF-8");
        try {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                entity.addPart(key, new StringBody(data.get(key), set));
            }

            ContentBody cbFile;

            // file_buff must not be null, because File rejects a null path; a value that does not
            // name an existing file is sent as plain text instead.
            File file = new File(file_buff);
            // 不是文件时按文本内容提交
            if (file.isFile()) {
                cbFile = new FileBody(file);
            } else {
                cbFile = new StringBody(file_buff, set);
            }

            entity.addPart(buff_key, cbFile);

            // The voice part is added only when the path names an existing file; otherwise the
            // form silently lacks voice_key.
            if (file_voice != null) {
                File voiceFile = new File(file_voice);
                if (voiceFile.isFile()) {
                    entity.addPart(voice_key, new FileBody(voiceFile));
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Function: 发送get请求.
     */
    public void sendGetRequest() {
        // With no handler, nothing is queued, so setHandler(null) turns this off.
        if (handler != null) {
            ConnectionTask ct = new ConnectionTask(this, 10000, 10000, handler, 0, true);
            ct.setHttpUrl(interfaceUrl);
            ct.setApplication(MyApplication.getInstance());
            ConnectionLogic.getInstance().addRequest(ct);
        }
    }

    /**
     * Function: 发送post请求.
     */
    public ConnectionTask sendPostRequest(String body) {
        ConnectionTask ct = null;
        if (handler != null) {
            // Unlike the GET path, the last constructor argument is false and the body bytes are
            // attached.
            ct = new ConnectionTask(this, 10000, 10000, handler, 0, false);
            ct.setHttpUrl(interfaceUrl);
            ct.setApplication(MyApplication.getInstance());
            try {
                // If encoding fails, the task is still queued without a body.
                byte[] data = body.getBytes("utf-8");
                ct.setDataBuf(data);

            } catch (UnsupportedEncodingException e) {
                Log.d(TAG, "UnsupportedEncodingException " + e);
            }

            ConnectionLogic.getInstance().addRequest(ct);
        }
        // Returns null when no handler is set, so callers must check before using the task.
        return ct;
    }


    /**
     * Function: 发送获取竞价详情post请求.
     */
    public ConnectionTask sendPostBidRequest(String body) {
        ConnectionTask ct = null;
        if (handler != null) {
            // Follows the same steps as sendPostRequest; it is kept separate so bid requests have
            // their own entry point.
            ct = new ConnectionTask(this, 10000, 10000, handler, 0, false);
            ct.setHttpUrl(interfaceUrl);
            ct.setApplication(MyApplication.getInstance());
            try {
                byte[] data = body.getBytes("utf-8");
                ct.setDataBuf(data);

            } catch (UnsupportedEncodingException e) {
                Log.d(TAG, "UnsupportedEncodingException " + e);
            }

            ConnectionLogic.getInstance().addRequest(ct);
        }
        return ct;
    }

    /**
     * Function: 发送表单提交.
     */
    public ConnectionTask sendFormPostRequest(MultipartEntity formData) {
        ConnectionTask ct = null;
        if (handler != null) {
            // Form posts use larger numeric arguments and a different mode value than the plain
            // POST; the entity must already be built by a create method.
            ct = new ConnectionTask(this, 30000, 30000, handler, 3, false);
            ct.setHttpUrl(interfaceUrl);
            ct.setApplication(MyApplication.getInstance());
            ct.setFormData(formData);
            ConnectionLogic.getInstance().addRequest(ct);
        }
        return ct;
    }

    /**
     * Function: 上传文件数据
     */
    public ConnectionTask sendPostFileData(JSONObject valueJson, String requestMapping, List<String> imagelist, List<String> videolist) {
        ConnectionTask ct;
        // Unlike the interfaceUrl-based senders, this one does not check handler, and it builds
        // its URL from a fixed base plus requestMapping.
        ct = new ConnectionTask(this, 30000, 30000, handler, 3, false);
        ct.setHttpUrl("http://api.app-server.example:8080/app-web/appAPI/" + requestMapping);

        ct.setApplication(MyApplication.getInstance());
        MultipartEntity formEntity = new MultipartEntity();

        Charset set = Charset.forName("UTF-8");
        try {
            // Each JSON value is sent as its toString form, so nested objects or arrays arrive as
            // JSON text in one field.
            Iterator<String> iter = valueJson.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                formEntity.addPart(key, new StringBody(valueJson.get(key).toString(), set));
            }

            if (imagelist != null && !imagelist.isEmpty()) {
                int i = 0;
                // Every image is added under the same photo name, so the form carries repeated
                // parts rather than numbered ones.
                for (String image : imagelist) {
                    i++;
                    formEntity.addPart("photo", new ByteArrayBody(BitmapUtil.getBytes(image), "image.png"));
                }
            }
            if (videolist != null && !videolist.isEmpty()) {
                int i = 0;
                for (String video : videolist) {
                    i++;
                    formEntity.addPart("video", new ByteArrayBody(FileHelper.getFileByte(video), "sample.mp4"));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        ct.setFormData(formEntity);
        ConnectionLogic.getInstance().addRequest(ct);
        return ct;
    }

    /**
     * Function: 上传文件数据
     */
    public ConnectionTask sendPostFileData(JSONObject valueJson, String requestMapping,
                                           List<FormFileBean> fileList) {
        ConnectionTask ct;
        ct = new ConnectionTask(this, 30000, 30000, handler, 3, false);
        ct.setHttpUrl("http://api.app-server.example:8080/app-web/appAPI/" + requestMapping);

        ct.setApplication(MyApplication.getInstance());
        MultipartEntity formEntity = new MultipartEntity();

        Charset set = Charset.forName("UTF-8");
        try {
            Iterator<String> iter = valueJson.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                formEntity.addPart(key, new StringBody(valueJson.get(key).toString(), set));
            }

            // Each bean supplies its own field name, bytes and filename, so names and order come
            // entirely from the list.
            if (fileList != null && !fileList.isEmpty()) {
                int i = 0;
                for (FormFileBean fileBean : fileList) {
                    i++;
                    formEntity.addPart(fileBean.formKey, new ByteArrayBody(fileBean.formFileData, fileBean.fileName));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        ct.setFormData(formEntity);
        ConnectionLogic.getInstance().addRequest(ct);
        return ct;
    }


    /**
     * Function: 上传post数据
     */
    public ConnectionTask sendPostData(JSONObject valueJson, String requestMapping) {
        ConnectionTask ct;
        // The fields go out as a multipart form, not as a JSON body, even though they arrive as a
        // JSONObject.
        ct = new ConnectionTask(this, 30000, 30000, handler, 3, false);
        ct.setHttpUrl("http://api.app-server.example:8080/app-web/appAPI/" + requestMapping);
        ct.setApplication(MyApplication.getInstance());
        MultipartEntity entity = new MultipartEntity();

        Charset set = Charset.forName("UTF-8");
        try {
            Iterator<String> iter = valueJson.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                entity.addPart(key, new StringBody(valueJson.get(key).toString(), set));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ct.setFormData(entity);
        ConnectionLogic.getInstance().addRequest(ct);
        return ct;
    }


    /**
     * Function: 发送请求.
     */
    public ConnectionTask httpGetRequest(String requestUrl) {
        ConnectionTask ct;
        // Takes the full URL as an argument and neither reads nor changes interfaceUrl; like the
        // file senders, it queues even when handler is null.
        ct = new ConnectionTask(this, 30000, 30000, handler, 3, true);
        ct.setHttpUrl(requestUrl);
        ct.setApplication(MyApplication.getInstance());
        ConnectionLogic.getInstance().addRequest(ct);
        return ct;
    }

    public void sendPicRequest() {
        if (handler != null) {
            // Uses the interfaceUrl set earlier, with mode value 2 instead of the 0 used by
            // sendGetRequest.
            ConnectionTask ct = new ConnectionTask(this, 10000, 10000, handler, 2, true);
            ct.setHttpUrl(interfaceUrl);
            ct.setApplication(MyApplication.getInstance());
            ConnectionLogic.getInstance().addRequest(ct);
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so a Request must be
     * created on a thread that has one. This field is initialized before any constructor body
     * runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 300 carries the JSONObject result. Messages 500 and 520 come from
            // onConnError and onTimeOut, and both map to the same failure text. Other codes are
            // ignored.
            switch (msg.what) {
                case 300:

                    JSONObject obj = (JSONObject) msg.obj;
                    if (isNeedValidateHttpData) {
                        try {
                            // Exceptions from validateHttpData, such as missing keys or wrong
                            // types, end up in the generic onFailed below, so a malformed reply
                            // still produces exactly one callback.
                            validateHttpData(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailed("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    } else {
                        callback.onSuccess(obj);
                    }

                    break;
                case 500:
                case 520:
                    callback.onFailed("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    break;
            }
        }
    };

    public Handler getHandler(){
        return handler;
    }


    /**
     * Only tasks created after this call use the new handler; tasks already queued keep the one
     * they were given.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onConnError(int connId, String reason) {
        // The reason string travels in msg.obj, but handleMessage reports the fixed failure text
        // instead of it.
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(500, 0, 0, reason));
    }

    @Override
    public void onTimeOut(int connId, String reason) {
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(520, 0, 0, reason));
    }
}
