/*
 * Runs one network request as a TaskObject, using a connection type chosen before runTask. In
 * runTask, connetionProcess picks the transport: ksoap2 for web service tasks, HttpURLConnection
 * for downloads and bitmaps, and Apache HttpClient for JSON and multipart form posts. JSON results
 * are parsed and posted to the Handler. Bitmaps are decoded, cached to disk and posted. Downloads
 * are streamed into a RandomAccessFile with progress reports. The canceled and paused flags, set
 * by other callers, are checked between steps and turned into InterruptedException, which runTask
 * maps to callbacks; clearNet always releases the stream, connection, file and client afterwards.
 */
package com.jalmetor.dev.net.http.datareq.net.http;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.jalmetor.dev.net.http.datareq.net.threadpool.TaskObject;
import com.jalmetor.dev.net.http.datareq.util.JSONException;
import com.jalmetor.dev.utils.DES;
import com.jalmetor.dev.utils.FileConstant;
import com.jalmetor.dev.utils.FileHelper;
import com.jalmetor.dev.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 网络请求数据处理
 * 
 * 
 */
public class ConnectionTask implements TaskObject {

    // get方法请求类型
    public static final int GET = 1;

    // post方法请求类型
    public static final int POST = 0;

    // json类型
    public static final int CONNECT_TYPE_JSON = 0;

    // 文件下载类型
    public static final int CONNECT_TYPE_DOWNLOAD = 1;

    // 获取图片类型
    public static final int CONNECT_TYPE_BITMAP = 2;

    // 多媒体表单类型
    public static final int CONNECT_TYPE_FORM = 3;

    /**
     * Chunk size for reads in the JSON and download loops: 50 * 1024 = 51200 bytes per read call.
     */
    private  static final int DATA_BUFFER_LEN = 50 * 1024;
    /**
     * Image payloads longer than 10240 bytes are flagged so that Util.bitmapToBytes receives
     * needCompress = true.
     */
    private static final int DATA_IMG_LEN = 10 * 1024;

    // 回调消息处理
    private Handler handler;

    /**
     * Caller's tag, copied into Message.arg1 of JSON result messages so one Handler can tell
     * requests apart; set with setCallBackTag.
     */
    private int arg1;

    // 取消网络请求标识
    private boolean canceled = false;

    // 暂停网络请求标识
    private boolean paused = false;

    // 请求类型
    private int requestType = POST;

    // 连接超时
    private int connect_timeout = 5 * 1000;

    // 读取超时
    private int read_timeout = 10 * 1000;

    // 需要发送的数据
    private byte[] dataBuf = null;

    // 网络请求地址
    private String httpUrl;

    // 数据流
    private InputStream is = null;

    // 网络请求回调
    private IStatusListener statusListener;

    // HTTP请求对象
    private HttpURLConnection conn;

    // HttpClient请求对象
    private HttpClient client;

    // 请求响应码
    private int responseCode;

    // 请求连接类型
    private int connectType = CONNECT_TYPE_JSON;

    // 文件下载--文件输出流
    private RandomAccessFile file;

    // 是否下载资源文件
    private boolean isDownloadRes;

    // 文件是否下载成功
    private boolean isDownloadSuccess = false;

    // 网络请求发送头配置
    private Hashtable<String, String> sendHead = null;

    // 断点下载起始位置
    private long breakpoint = 0;

    /**
     * Lock used only by clearNet, so that releases started from different threads do not overlap.
     */
    private Object sdSyn = new Object();
    /**
     * Passed to Util.getProxy to look up the proxy host for URL connection and SOAP requests.
     */
    private Application application;
    
    //form表单
    private MultipartEntity form_entity;

    /**
     * When non-null, the response text is run through DES.decryptDES before the BOM is stripped
     * and the JSON is parsed.
     */
    String des_key;
    
    //WebService
    private boolean isWebService;
    private String ws_ns;
    private String ws_url;
    private String soap_action;
    private String ws_return_name;
    /**
     * Built by setWebServiceParameter; a web service task needs that call before runTask.
     */
    private SoapSerializationEnvelope envelope;
    
    /**
     * Leaves the defaults: POST, JSON type, 5 s connect timeout, 10 s read timeout, and no handler
     * or listener.
     */
    public ConnectionTask() {
    }

    /**
     * netType is one of the CONNECT_TYPE_* values; isGet false keeps the default POST.
     */
    public ConnectionTask(IStatusListener statusListener, int connect_timeout,
            int read_timeout, Handler handler, int netType, boolean isGet) {
        this.statusListener = statusListener;
        this.connect_timeout = connect_timeout;
        this.read_timeout = read_timeout;
        this.handler = handler;
        this.connectType = netType;
        if (isGet) {
            this.requestType = GET;
        }
    }

    /**
     * Sets isWebService, so connetionProcess ignores connectType; setWebServiceParameter must
     * still be called to build the envelope.
     */
    public ConnectionTask(IStatusListener statusListener, int connect_timeout,
    		int read_timeout, Handler handler, String nameSpace, String url, String soap_action){
    	this.statusListener = statusListener;
        this.connect_timeout = connect_timeout;
        this.read_timeout = read_timeout;
        this.handler = handler;
    	this.isWebService = true;
    	this.ws_ns = nameSpace;
    	this.ws_url = url;
    	this.soap_action = soap_action;
    }
    
    public void setCallBackTag(int arg1) {
        this.arg1 = arg1;
    }
    
    //Initialize Soap Request
    public void setWebServiceParameter(String method_name, HashMap<String, String> params){
    	// The response property to read is the method name plus "Return", for example "login"
    	// becomes "loginReturn".
    	ws_return_name = method_name + "Return";
    	SoapObject rpc = new SoapObject(ws_ns, method_name);
    	// A null map sends the call with no properties; otherwise each entry becomes one string
    	// property in map iteration order.
    	if(null != params){
        	Set<String> keys = params.keySet();
        	for(String key : keys){
        		rpc.addProperty(key, params.get(key));
        	}
        }
        envelope = new SoapSerializationEnvelope(110);
        // Both bodyOut and setOutputSoapObject are given the same rpc object as the outgoing body.
        envelope.bodyOut = rpc;
        envelope.dotNet = false;
        envelope.setOutputSoapObject(rpc);
    }

    public void setDesKey(String key) {
        this.des_key = key;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    // 设置下载资源类型
    public void setDownloadType(boolean isDownloadRes) {
        this.isDownloadRes = isDownloadRes;
    }

    // 设置断点下载起始位置
    public void setBreakPoint(long breakpoint) {
        // Byte offset to resume from. It only reaches the server through setBreakPointHeader, and
        // it is also added to every progress value in readDownloadData.
        this.breakpoint = breakpoint;
    }

    public long getBreakPoint() {
        return breakpoint;
    }

    // 设置断点下载头部信息
    public void setBreakPointHeader() {
        // The header table is created lazily; entries already in it are kept.
        if (sendHead == null) {
            sendHead = new Hashtable<String, String>();
        }

        StringBuffer breakPointStr = new StringBuffer("bytes=");
        breakPointStr.append(breakpoint);
        breakPointStr.append("-");

        // With breakpoint 1024 this stores "bytes=1024-", which asks for byte 1024 to the end. The
        // value is captured now, so call setBreakPoint first. Only useUrlConnection sends this
        // header.
        sendHead.put("RANGE", breakPointStr.toString());
    }

    // 取消网络请求标识
    public void cancelConnect() {
        // Only sets the flag; the running request notices it at its next check, throws
        // InterruptedException, and runTask takes the canceled branch.
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    // 暂停网络请求标识
    public void pausedConnect() {
        // Checked before connecting and between read chunks; a task paused before it runs never
        // opens a connection.
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 执行网络请求方法
     * <pre>
     * 1.启动连接方法;
     * 2.进行连接规定异常的处理和回调处理的结果;
     * 3.释放用于连接的资源.
     * </pre>
     */
    @Override
    public void runTask() {
        // Order: start callback for downloads, then the request, then the success callback only if
        // the download loop finished.
        try {
            if (connectType == CONNECT_TYPE_DOWNLOAD) {
                // Reset on every run so that a rerun cannot report success left over from an
                // earlier run.
                isDownloadSuccess = false;
                startDownloadCallback();
            }

            connetionProcess();
            
            if (connectType == CONNECT_TYPE_DOWNLOAD && isDownloadSuccess) {
                successDownloadCallback();
            }
        } catch (SecurityException se) {
            hanlderException(se);
        } catch (InterruptedIOException e) {
            // InterruptedIOException also covers socket timeouts, so a timeout with neither flag
            // set falls through to hanlderException.
            if (canceled) {
                canceledCallback();
            } else if (paused) {
                pausedCallback();
            } else {
                hanlderException(e);
            }
        } catch (InterruptedException e) {
            if (canceled) {
                canceledCallback();
            } else if (paused) {
                pausedCallback();
            } else {
                hanlderException(e);
            }
        } catch (SocketException e) {
            hanlderException(e);
        } catch (UnsupportedEncodingException e) {
            // Encoding and parse errors go straight to the listener with only the message,
            // whatever the connection type.
            setConnError(responseCode, e.getMessage());
        } catch (JSONException e) {
            setConnError(responseCode, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            hanlderException(e);
        } catch (Exception e) {
            e.printStackTrace();
            hanlderException(e);
        } catch (Error e) {
            // For downloads an Error returns with no callback; the finally block still releases
            // resources.
            if (connectType == CONNECT_TYPE_DOWNLOAD) {
                return;
            }
            setConnError(responseCode, e.toString());

        } finally {
            // Runs on every path, including the early return above, so the stream, connection,
            // file and client are released after each run.
            clearNet();
        }
    }

    private void hanlderException(Exception exception) {
        // Download tasks report through setError and other tasks through the listener.
        // responseCode holds the last status received, or 0 if no response arrived.
        if (connectType == CONNECT_TYPE_DOWNLOAD) {
            setError(responseCode, exception.toString());
        } else {
            setConnError(responseCode, exception.toString());
        }
    }
    /**
     * 网络请求过程 <pre> 1.判断是否暂停请求,如果是抛出中断异常; 2.使用WebService、HttpURLConnection或
     * HttpClient方式执行网络请求; 3.返回响应结果. </pre>
     */
    private void connetionProcess() throws Exception, Error {
        if (paused) {
            // The InterruptedException is caught in runTask, which calls pausedCallback because
            // paused is set.
            throw new InterruptedException();
        }
        if(isWebService){
        	useWebserviceConnection();
        }else{
	        // Only download and bitmap types use HttpURLConnection; JSON and form types use
	        // HttpClient.
	        if (connectType == CONNECT_TYPE_DOWNLOAD
	                || connectType == CONNECT_TYPE_BITMAP) {
	            useUrlConnection();
	        } else {
	            useHttpClientConnection();
	        }
        }
    }

    private void useUrlConnection() throws Exception, Error {
        URL url = new URL(httpUrl);

        // An empty string from Util.getProxy means a direct connection; otherwise the proxy host
        // is used on port 80.
        String proxy_value = Util.getProxy(application);
        if (!proxy_value.equals("")) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                    proxy_value, 80));
            conn = (HttpURLConnection) url.openConnection(proxy);
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        conn.setConnectTimeout(connect_timeout);
        conn.setReadTimeout(read_timeout);
        conn.setUseCaches(false);
        // Any requestType other than POST (0) is sent as GET.
        if (requestType == POST) {
            conn.setRequestMethod("POST");
        } else {
            conn.setRequestMethod("GET");
        }

        // 断点下载
        if (sendHead != null && sendHead.containsKey("RANGE")) {
            conn.addRequestProperty("RANGE", sendHead.get("RANGE"));
        }

        // A body is written only for POST with dataBuf set; Content-Length is the buffer length,
        // for example 120 for a 120-byte payload.
        if (requestType == POST && dataBuf != null) {
            // 发送请求参数
            conn.setDoOutput(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Length",
                    String.valueOf(dataBuf.length));
            DataOutputStream outStream = new DataOutputStream(
                    conn.getOutputStream());
            outStream.write(dataBuf);
            outStream.flush();
            outStream.close();
            // Checked after the upload, so a cancel or pause during the write stops before the
            // response is read.
            if (canceled || paused) {
                throw new InterruptedException();
            }
        }

        responseCode = conn.getResponseCode();
        switch (responseCode) {
        case HttpURLConnection.HTTP_OK:
        // 206 Partial Content is accepted so that range (resume) requests are read like 200
        // responses.
        case HttpURLConnection.HTTP_PARTIAL:
            if (canceled || paused) {
                throw new InterruptedException();
            }
            readData();
            break;
        default:
            // Any other status becomes an IOException, which runTask passes to hanlderException
            // with the code kept in responseCode.
            throw new IOException("Connection response status not OK:"
                    + responseCode);
        }
    }

    private void useHttpClientConnection() throws Exception, Error {
        // 设置响应
        BasicHttpParams httpParams = new BasicHttpParams();
        // 设置连接超时时间
        HttpConnectionParams.setConnectionTimeout(httpParams, connect_timeout);
        // 设置读取数据超时时间
        HttpConnectionParams.setSoTimeout(httpParams, read_timeout);
        // A new client is created on each run; clearNet shuts down its connection manager.
        client = new DefaultHttpClient(httpParams);

        String proxy_value = "";
        if (!proxy_value.equals("")) {
            HttpHost httpHost = new HttpHost(proxy_value,
                    80);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    httpHost);
        }
        HttpResponse httpResponse;

        if (requestType == POST) {
            HttpPost httpRequest = new HttpPost(httpUrl);
            HttpEntity httpentity;
            // A JSON POST sends dataBuf decoded as UTF-8 text with a form-urlencoded content type,
            // so dataBuf must be set for this path.
            if (connectType == CONNECT_TYPE_JSON) {
                httpRequest.setHeader("Content-Type",
                        "application/x-www-form-urlencoded");
                httpentity = new StringEntity(new String(dataBuf, "UTF-8"),
                        "UTF-8");
            } else {
                // Other connection types (form) send the MultipartEntity given to setFormData.
                httpentity = form_entity;
            }

            httpRequest.setEntity(httpentity);

            httpResponse = client.execute(httpRequest);
        } else {
            HttpGet httpRequest = new HttpGet(httpUrl);
            httpResponse = client.execute(httpRequest);
        }
        // The HttpURLConnection constants are used here only as the numbers 200 and 206.
        responseCode = httpResponse.getStatusLine().getStatusCode();
        switch (responseCode) {
        case HttpURLConnection.HTTP_OK:
        case HttpURLConnection.HTTP_PARTIAL:
            readJsonData(httpResponse);
            break;
        default:
            throw new IOException("Connection response status not OK:"
                    + responseCode);
        }
    }
    
    private void useWebserviceConnection() throws Exception, Error {
    	// Requires setWebServiceParameter to have built envelope and ws_return_name; the cast
    	// assumes the response body is a SoapObject.
    	HttpTransportSE http_se = getHttpTransportSE();
        http_se.call(soap_action, envelope);
        SoapObject sb = (SoapObject) envelope.bodyIn;
        String property = (String) sb.getProperty(ws_return_name);
    }

    /**
     * Get the HttpTransportSE(Web Service);
     * @return
     */
    private HttpTransportSE getHttpTransportSE(){
    	// read_timeout is passed as the transport timeout; the proxy choice matches
    	// useUrlConnection, with a fixed port 80.
    	HttpTransportSE ht = null;
    	String proxy_value = Util.getProxy(application);
    	if(!proxy_value.equals("")){
    		Proxy proxy = new Proxy(Proxy.Type.HTTP, 
                    new InetSocketAddress(proxy_value, 
                            80));
    		ht = new HttpTransportSE(proxy, ws_url, read_timeout);
    	}else{
    		ht = new HttpTransportSE(ws_url, read_timeout);
    	}
		return ht;
    }
    
    /**
     * 读取数据 <pre> 1.获得数据长度; 2.从输入流(InputStream)读取数据; 3.循环读取,直到EOF; 4.将数据写入文件. </pre>
     * 
     * @throws JSONException
     */
    private void readData() throws Exception, IOException, InterruptedException,
            UnsupportedEncodingException, JSONException {
        // getContentLength gives -1 when the server sends no length; readDownloadData takes the
        // largest of several estimates.
        long fileLenght = conn.getContentLength();

        is = conn.getInputStream();
        
        // readData is only reached through useUrlConnection, so only the download and bitmap cases
        // apply.
        switch (connectType) {
        case CONNECT_TYPE_DOWNLOAD:
            readDownloadData(fileLenght);
            break;
        case CONNECT_TYPE_BITMAP:
            readBitmapData();
            break;
        default:
            break;
        }
    }

    private void readBitmapData() {
        Bitmap bitmap = null;
        boolean needCompress = false;
        if (is != null) {
            try {
                // The whole body is read into memory first so it can be decoded twice: once for
                // its bounds and once for its pixels.
                byte[] bt = getBytes(is);
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decoding only fills outWidth and outHeight and
                // returns no pixels.
                bmpFactoryOptions.inJustDecodeBounds = true;
                // 首先不加载图片,仅获取图片尺寸
                bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length,
                        bmpFactoryOptions);
                int w = bmpFactoryOptions.outWidth;

                bmpFactoryOptions.inJustDecodeBounds = false;
                // Width 2000 gives inSampleSize 4, about 500 px wide; width 1000 gives 2, about
                // 500 px; 800 or less decodes at full size.
                if (w > 1600) {
                    bmpFactoryOptions.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length,
                            bmpFactoryOptions);
                } else if (w > 800) {
                    bmpFactoryOptions.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length,
                            bmpFactoryOptions);
                } else {
                    bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length,
                            bmpFactoryOptions);
                }
                if (bt.length > DATA_IMG_LEN) {
                    // 判断是否需要压缩此图片
                    needCompress = true;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            String tempPath;
            // The cache file name comes from the URL through Util.getImgFileName; the folder
            // depends on FileConstant.sdCardIsExist.
            String md5_name = Util.getImgFileName(httpUrl);
            if (FileConstant.sdCardIsExist) {
                tempPath = FileConstant.SD_PATH + FileConstant.IMG_PATH
                        + md5_name;
            } else {
                tempPath = FileConstant.IMG_APP_PATH + md5_name;
            }

            boolean isJpeg = Util.isJpeg(is);
            byte[] data = Util.bitmapToBytes(bitmap, needCompress, isJpeg);

            FileHelper.writeImageCache(data, tempPath);

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Posts message 301 with the bitmap as obj and arg1 0, not the callback tag; this path
            // needs a non-null handler.
            handler.sendMessage(handler.obtainMessage(
                    301, 0, 0, bitmap));
        }
    }

    /**
     * Reads in 1024-byte steps until -1; a 2500-byte body arrives as reads of 1024, 1024 and 452
     * bytes.
     */
    private byte[] getBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len;
        while ((len = is.read(b, 0, 1024)) != -1) {
            baos.write(b, 0, len);
            baos.flush();
        }
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    private void readJsonData(HttpResponse httpResponse) throws Exception,
            InterruptedException, UnsupportedEncodingException, JSONException {
        HttpEntity httpEntity = httpResponse.getEntity();
        InputStream is = httpEntity.getContent();
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] d = new byte[DATA_BUFFER_LEN];
            int ch;

            // Cancellation is checked before and after each write, so it is noticed within one
            // 51200-byte chunk.
            while ((ch = is.read(d)) != -1) {
                if (canceled) {
                    bos.toByteArray();
                    bos.close();
                    throw new InterruptedException();
                }
                bos.write(d, 0, ch);
                if (canceled) {
                    bos.toByteArray();
                    bos.close();
                    throw new InterruptedException();
                }
            }

            byte[] data = bos.toByteArray();
            JSONObject json = null;
            JSONArray jarray = null;
            // The bytes are decoded as UTF-8 first; decryption, if any, works on that text.
            String str = new String(data, "UTF-8");
            if (des_key != null) {
                str = DES.decryptDES(str, des_key);
            }
            Log.e("net data-->", "received " + data.length + " bytes");
            // 去掉UTF-8 BOM头
            if (str != null && str.startsWith("\ufeff")) {
                str = str.substring(1);
            }

            // GET and POST handle the body the same way: text starting with "[" becomes a
            // JSONArray sent as message 303, and anything else becomes a JSONObject sent as 300.
            // Parse errors propagate to runTask.
            if (requestType == GET) {
                if(str.startsWith("[")){
                	jarray = new JSONArray(str);
                }else{
                	json = new JSONObject(str);
                }
                
                // With no handler, the body is still parsed but nothing is delivered.
                if (handler != null) {
                	if(null != jarray){
                		handler.sendMessage(handler.obtainMessage(
                                303, arg1, 0, jarray));
                	} else {
                		handler.sendMessage(handler.obtainMessage(
                                300, arg1, 0, json));
                	}
                }
            } else {
            	if(str.startsWith("[")){
                	jarray = new JSONArray(str);
                }else{
                	json = new JSONObject(str);
                }
                if (handler != null) {
                	if(null != jarray){
                		handler.sendMessage(handler.obtainMessage(
                                303, arg1, 0, jarray));
                	} else {
                		handler.sendMessage(handler.obtainMessage(
                                300, arg1, 0, json));
                	}
                    
                }
            }
        } finally {
            // Both streams are closed on every path, including cancellation.
            if (bos != null) {
                bos.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    private void readDownloadData(long dataLen) throws IOException,
            InterruptedException {
    	
        // Content-Length is preferred; a value that does not parse is printed and leaves
        // contentLen at 0.
        String contentLength = conn.getHeaderField("Content-Length");
        long contentLen = 0;
        if (contentLength != null && contentLength.length() > 0) {
            try {
                contentLen = Long.parseLong(contentLength.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 为空时处理content-range
            String contentRange = conn.getHeaderField("content-range");
            if (contentRange != null) {
                long parseLong = Long.parseLong(Util.split2(contentRange,
                        "/")[1]);
                contentLen = parseLong - breakpoint;
            }
        }
        try {
            // 取三者中的最大值作为数据总长度
            long isLen = is.available();
            if (dataLen <= contentLen) {
                dataLen = contentLen;
            }
            if (dataLen <= isLen) {
                dataLen = isLen;
            }

            // The first progress report spans from breakpoint to breakpoint + dataLen, so resumed
            // downloads show absolute positions.
            setDataLength(breakpoint, breakpoint + dataLen);

            long getLen = 0;
            byte[] buff = new byte[DATA_BUFFER_LEN];
            int buffLen;
            // The target file is opened before the loop; each chunk is appended through
            // FileHelper.writeFile.
            createFile();
            while ((buffLen = is.read(buff)) != -1) {

                if (canceled || paused) {
                    throw new InterruptedException();
                }

                if (buffLen > 0) {
                    // The SD card state is checked on every chunk; losing it aborts the download
                    // as an interruption.
                    if (!FileConstant.sdCardIsExist) {
                        throw new InterruptedException();
                    }
                    // Copies the chunk into an exact-length array so that only the bytes just read
                    // are written.
                    byte[] tempBuff = new byte[buffLen];
                    System.arraycopy(buff, 0, tempBuff, 0, buffLen);
                    int len = FileHelper.writeFile(file, tempBuff);
                    if (len == -1) {
                        throw new InterruptedException();
                    }
                    getLen += len;

                    // Progress is absolute: with breakpoint 1000 and 500 bytes written, the report
                    // is 1500 of 1000 + dataLen.
                    setDataLength(breakpoint + getLen, breakpoint + dataLen);
                    if (canceled || paused) {
                        throw new InterruptedException();
                    }
                }
            }

            // If the real byte count differs from the estimate, the total is set to the real
            // count, so the last report shows the download as complete.
            if (dataLen != getLen) {
                dataLen = getLen;
                setDataLength(breakpoint + getLen, breakpoint + dataLen);

            }

            if (paused || canceled) {
                throw new InterruptedException();
            }

            // Set only after the whole stream was written without cancel, pause or write failure,
            // which lets runTask call successDownloadCallback.
            isDownloadSuccess = true;

        } catch (IOException e) {
            // IOExceptions are rethrown without their message. Any other exception, including the
            // InterruptedExceptions above, is rethrown as an InterruptedException, so runTask
            // treats it as an interruption.
            throw new IOException();
        } catch (Exception e) {
            throw new InterruptedException(e.getMessage());
        }
    }

    /**
     * 释放网络连接和数据流等资源
     */
    public void clearNet() {
        // clearNet is public and may be called while another thread runs it, so the lock makes the
        // releases run one at a time.
        synchronized (sdSyn) {
            try {
                if (is != null)
                    is.close();
                if (conn != null)
                    conn.disconnect();
                if (file != null)
                    file.close();
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            } catch (Exception e) {

            } finally {
                // The fields are cleared even if closing failed, so a later call does not act on
                // them again.
                file = null;
                is = null;
                conn = null;
            }
        }

    }

    /**
     * Forwards to the listener only when one was given.
     */
    private void setConnError(int responseCode, String exception) {
        if (statusListener != null) {
            statusListener.onConnError(responseCode, exception);
        }
    }

    private void setError(int responseCode, String exception) {
    }

    private void canceledCallback() {
    }

    private void pausedCallback() {
    }

    private void startDownloadCallback() {
    }

    private void successDownloadCallback() {
    }

    /**
     * Progress hook called with the bytes so far and the total, both offset by breakpoint.
     */
    public void setDataLength(long getLength, long totalLength) {
    }

    /**
     * Request body for POST; for JSON posts it must be UTF-8 text.
     */
    public void setDataBuf(byte[] dataBuf) {
        this.dataBuf = dataBuf;
    }
    
    public void setFormData(MultipartEntity entity){
    	this.form_entity = entity;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Sets the same flag as cancelConnect, with the same effect on a running request.
     */
    @Override
    public void onCancelTask() {
        canceled = true;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    @Override
    public void onTaskResponse(int code) {
    }

    // 创建文件
    private void createFile() {
        File tempFile = null;
        // A file is built only for resource downloads: its name comes from the URL through
        // Util.getHttpFileName, with "map.zip" as the fallback.
        if (isDownloadRes) {
            if (Util.getHttpFileName(httpUrl) == null) {
                tempFile = FileHelper
                        .createResFile("map.zip");
            } else {
                tempFile = FileHelper.createResFile(Util
                        .getHttpFileName(httpUrl));
            }
        }

        try {
            // Mode "rw" opens the file for reading and writing and creates it if needed; an open
            // failure is ignored and file stays null.
            file = new RandomAccessFile(tempFile, "rw");
        } catch (IOException e) {

        }
    }

}
