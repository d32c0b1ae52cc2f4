/* Stand-in for xUtils 2's BitmapUtils (library not served): loads an http(s) URL or local file path off the main thread, down-sampled to the view, with a process-wide memory cache. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final int MAX_SIDE_PX = 800, CONNECT_TIMEOUT_MS = 15000, READ_TIMEOUT_MS = 30000;
    /** Keyed-tag slot holding the last uri given to a view (type byte 0xff: never handed out by aapt). */
    private static final int TAG_URI = 0x7fff0b17;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-bitmap");
        t.setDaemon(true);
        return t;
    });
    /** Shared by all instances (callers create one per bind); sized at 1/8 of the heap. */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };

    /**
     * The context is ignored in this stub, which keeps no disk cache and shows no loading or
     * failure image; xUtils 2 uses the context to place its disk cache and can be given both
     * images.
     */
    public BitmapUtils(Context context) {
    }

    /**
     * Shows uri in container (ImageView: image bitmap; other views: background) once loaded. A null or empty uri
     * leaves the view untouched (it only voids a pending load for it); failed loads leave it as is too. A result
     * arriving after the view was given another uri is dropped.
     */
    public <T extends View> void display(T container, String uri) {
        if (container == null) return;
        if (uri == null || uri.trim().isEmpty()) {
            onMain(() -> container.setTag(TAG_URI, null));
            return;
        }
        onMain(() -> {
            container.setTag(TAG_URI, uri);
            Bitmap cached = CACHE.get(uri);
            if (cached != null) {
                apply(container, uri, cached);
                return;
            }
            int reqW = targetSize(container.getWidth(), container.getLayoutParams(), true);
            int reqH = targetSize(container.getHeight(), container.getLayoutParams(), false);
            POOL.execute(() -> {
                try {
                    Bitmap bitmap = decode(load(uri), reqW, reqH);
                    if (bitmap == null) return;
                    CACHE.put(uri, bitmap);
                    onMain(() -> apply(container, uri, bitmap));
                } catch (Exception | OutOfMemoryError ignored) {
                    // failure: the view keeps whatever it shows
                }
            });
        });
    }

    private static void apply(View view, String uri, Bitmap bitmap) {
        if (!uri.equals(view.getTag(TAG_URI))) return; // stale: the view was given another uri meanwhile
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    private static int targetSize(int measured, ViewGroup.LayoutParams lp, boolean width) {
        int fromLp = lp == null ? 0 : (width ? lp.width : lp.height);
        int size = measured > 0 ? measured : fromLp;
        return size > 0 ? Math.min(size, MAX_SIDE_PX) : MAX_SIDE_PX;
    }

    private static byte[] load(String uri) throws IOException {
        String lower = uri.toLowerCase();
        InputStream in;
        HttpURLConnection conn = null;
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            if (conn.getResponseCode() / 100 != 2) throw new IOException("HTTP " + conn.getResponseCode() + " " + uri);
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(lower.startsWith("file://") ? uri.substring(7) : uri);
        }
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Decodes with the largest power-of-two sample size that keeps both sides at least the requested size. */
    private static Bitmap decode(byte[] data, int reqW, int reqH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return null;
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
