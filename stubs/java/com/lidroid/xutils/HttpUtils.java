/* Stand-in for xUtils 2's HttpUtils (library not served): real HTTP over HttpURLConnection on a background thread, callbacks on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final int CONNECT_TIMEOUT_MS = 15000, READ_TIMEOUT_MS = 30000;
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    public HttpUtils() {
    }

    /**
     * Starts the request and returns at once (the returned handle is a Future). Query-string params go on the url;
     * body params are sent for POST and PUT only. A 2xx body, read as UTF-8, is the String result.
     */
    @SuppressWarnings("unchecked")
    public <T> Object send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        // Only onSuccess and onFailure ever reach the callback here; xUtils 2 also calls its
        // onStart hook and onLoading progress updates, and returns an HttpHandler that can be
        // cancelled.
        return POOL.submit(() -> {
            HttpURLConnection conn = null;
            try {
                conn = open(params != null ? params.appendQueryTo(url) : url);
                conn.setRequestMethod(method.name());
                if (params != null && (method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT)) {
                    params.writeBodyTo(conn);
                }
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    fail(callBack, conn);
                    return;
                }
                String text;
                try (InputStream in = conn.getInputStream()) {
                    text = new String(readAll(in), StandardCharsets.UTF_8);
                }
                ResponseInfo<T> info = new ResponseInfo<>((T) text);
                onMain(() -> callBack.onSuccess(info));
            } catch (IOException | RuntimeException e) {
                fail(callBack, e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        });
    }

    /**
     * GETs url and streams it to target (parent dirs made). The file keeps exactly the target path: autoRename is
     * not applied. With autoResume an existing partial file is continued with a Range request when the server
     * answers 206; otherwise it is overwritten.
     */
    public Object download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        // The download likewise sends no onLoading progress while the file streams, and the handle
        // is a Future rather than xUtils 2's HttpHandler.
        return POOL.submit(() -> {
            File file = new File(target);
            HttpURLConnection conn = null;
            try {
                File dir = file.getAbsoluteFile().getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                long have = autoResume && file.isFile() ? file.length() : 0;
                conn = open(url);
                if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    fail(callBack, conn);
                    return;
                }
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(file, have > 0 && code == HttpURLConnection.HTTP_PARTIAL)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                onMain(() -> callBack.onSuccess(new ResponseInfo<>(file)));
            } catch (IOException | RuntimeException e) {
                fail(callBack, e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setUseCaches(false);
        return conn;
    }

    private static void fail(RequestCallBack<?> callBack, HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        String msg = conn.getResponseMessage() != null ? conn.getResponseMessage() : "HTTP " + code;
        InputStream err = conn.getErrorStream();
        if (err != null) try (InputStream in = err) { readAll(in); }
        HttpException e = new HttpException(code, msg);
        onMain(() -> callBack.onFailure(e, msg));
    }

    private static void fail(RequestCallBack<?> callBack, Exception cause) {
        String msg = cause.getMessage() != null ? cause.getMessage() : cause.toString();
        HttpException e = new HttpException(cause);
        onMain(() -> callBack.onFailure(e, msg));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
