package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Stand-in for OkGo's request: a GET through OkGo's OkHttpClient, retried up to the retry count.
 */
public abstract class Request<T, R extends Request> {
    private final String url;
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    private Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder().url(url).tag(tag).build());
    }

    /**
     * Blocks until the response arrives.
     */
    public okhttp3.Response execute() throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                return newCall().execute();
            } catch (IOException e) {
                if (tries >= OkGo.getInstance().getRetryCount()) {
                    throw e;
                }
            }
        }
    }

    /**
     * Calls onStart at once, then onSuccess or onError on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // This stub starts a new thread per request, where OkGo enqueues the call on OkHttp's
        // dispatcher.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body = null;
                boolean success = false;
                try (okhttp3.Response response = execute()) {
                    code = response.code();
                    body = response.body() == null ? null : response.body().string();
                    success = response.isSuccessful();
                } catch (IOException e) {
                    // Here a failure leaves code -1 and the exception message as body, where
                    // OkGo's Response holds the exception and a null body.
                    body = e.getMessage();
                }
                final Response<String> result = new Response<>(code, body);
                final boolean ok = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                    }
                });
            }
        }).start();
    }
}
