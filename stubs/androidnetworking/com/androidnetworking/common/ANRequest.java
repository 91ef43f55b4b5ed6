// Stand-in for Fast Android Networking's ANRequest and its builders: OkHttp 3 for HTTP, Gson for parsing,
// callbacks on the main looper. System property "androidnetworking.baseUrl", when set, replaces every
// URL's scheme, host and port (the path and query stay); unset, URLs go out as written.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public static class Builder {
        private final String url;
        private final boolean post;
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder(String url, boolean post) {
            this.url = url;
            this.post = post;
        }

        public Builder addBodyParameter(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addBodyParameter(Map<String, String> map) {
            params.putAll(map);
            return this;
        }

        /**
         * The tag is ignored in this stub, so requests cannot be cancelled by tag as they can in
         * the library.
         */
        public Builder setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored in this stub; every request goes straight to OkHttp's dispatcher
         * instead of being queued by priority as in the library.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            HttpUrl target = HttpUrl.get(url);
            String base = System.getProperty("androidnetworking.baseUrl");
            if (base != null && !base.isEmpty()) {
                target = HttpUrl.get(base).newBuilder().encodedPath(target.encodedPath())
                        .encodedQuery(target.encodedQuery()).build();
            }
            Request.Builder request = new Request.Builder().url(target);
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                request.post(form.build());
            }
            return new ANRequest(request.build());
        }
    }

    public void getAsString(final StringRequestListener listener) {
        getAsObject(String.class, new ParsedRequestListener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(ANError anError) {
                listener.onError(anError);
            }
        });
    }

    public <T> void getAsObject(final Class<T> type, final ParsedRequestListener<T> listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError("connectionError", e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    // Unlike the library, whose ANError carries the error code and response body,
                    // this stub keeps only the status code, inside the message text.
                    deliver(listener, null, new ANError("responseFromServerError", "HTTP " + response.code(), null));
                    return;
                }
                try {
                    T result = type == String.class ? type.cast(body) : GSON.fromJson(body, type);
                    if (result == null) {
                        throw new JsonParseException("empty response");
                    }
                    deliver(listener, result, null);
                } catch (JsonParseException e) {
                    deliver(listener, null, new ANError("parseError", e.getMessage(), e));
                }
            }
        });
    }

    private static <T> void deliver(final ParsedRequestListener<T> listener, final T result, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResponse(result);
                }
            }
        });
    }
}
