// Stand-in for the app factory SDK's HTTP client: posts a form with OkHttp and parses the JSON
// reply with Gson into the type the callback names, calling back on the main thread.
package com.gtdev5.geetolsdk.mylibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import callback.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        return instance;
    }

    public <T> void post(String url, Map<String, Object> params, RequestCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response reply = response) {
                    if (!reply.isSuccessful()) {
                        throw new IOException("HTTP " + reply.code() + " from " + url);
                    }
                    T result = new Gson().fromJson(reply.body().string(), type);
                    handler.post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    handler.post(() -> callback.onFailure(e));
                }
            }
        });
    }
}
