// Stand-in for the Fast Android Networking library's ANRequest, which no registry here serves:
// makes a real GET or form POST with HttpURLConnection on a background thread and reports the
// JSON object (or an ANError) on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ANRequest<T extends ANRequest> {
    private final String url;
    private final String body;

    public ANRequest(GetRequestBuilder builder) {
        String query = builder.params.toString();
        this.url = query.isEmpty() ? builder.url
                : builder.url + (builder.url.contains("?") ? "&" : "?") + query;
        this.body = null;
    }

    public ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.body = builder.params.toString();
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Thread thread = new Thread(() -> {
            Object result;
            try {
                result = new JSONObject(fetch());
            } catch (IOException | JSONException | RuntimeException e) {
                result = new ANError(e);
            }
            Object outcome = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (outcome instanceof JSONObject) {
                    listener.onResponse((JSONObject) outcome);
                } else {
                    listener.onError((ANError) outcome);
                }
            });
        }, "ANRequest");
        thread.setDaemon(true);
        thread.start();
    }

    private String fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestProperty("Connection", "close");
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void append(StringBuilder params, String key, String value) {
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                .append('=')
                .append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> {
        private final String url;
        private final StringBuilder params = new StringBuilder();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public T addQueryParameter(String key, String value) {
            append(params, key, value);
            return (T) this;
        }
    }

    public static class PostRequestBuilder<T extends PostRequestBuilder> {
        private final String url;
        private final StringBuilder params = new StringBuilder();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public T addBodyParameter(String key, String value) {
            append(params, key, value);
            return (T) this;
        }
    }
}
