/* Stand-in for xUtils 2's RequestParams (library not served): query-string and body fields of an HttpUtils call; the body is form-urlencoded, or multipart when it holds a file. */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Headers cannot be added here, unlike xUtils 2's addHeader; only string and File body fields
 * exist.
 */
public class RequestParams {

    private final List<Map.Entry<String, String>> query = new ArrayList<>();
    private final List<Map.Entry<String, Object>> body = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        query.add(new SimpleImmutableEntry<>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        body.add(new SimpleImmutableEntry<>(name, (Object) value));
    }

    public void addBodyParameter(String name, File file) {
        body.add(new SimpleImmutableEntry<>(name, (Object) file));
    }

    /** Used by HttpUtils: the url with the query-string fields appended ('?' or '&'). */
    public String appendQueryTo(String url) {
        if (query.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
        sb.append(encode(query));
        return sb.toString();
    }

    /** Used by HttpUtils: sets the content type and writes the body fields; does nothing when there are none. */
    public void writeBodyTo(HttpURLConnection conn) throws IOException {
        if (body.isEmpty()) return;
        boolean multipart = false;
        for (Map.Entry<String, Object> e : body) multipart |= e.getValue() instanceof File;
        byte[] bytes;
        if (multipart) {
            String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            bytes = multipart(boundary);
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            List<Map.Entry<String, String>> fields = new ArrayList<>();
            for (Map.Entry<String, Object> e : body) fields.add(new SimpleImmutableEntry<>(e.getKey(), (String) e.getValue()));
            bytes = encode(fields).getBytes(StandardCharsets.UTF_8);
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(bytes);
        }
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : body) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type != null ? type : "application/octet-stream").append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                if (e.getValue() != null) out.write(((String) e.getValue()).getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String encode(List<Map.Entry<String, String>> fields) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                if (e.getValue() != null) sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException impossible) {
            throw new AssertionError(impossible);
        }
        return sb.toString();
    }
}
