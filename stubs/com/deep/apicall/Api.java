/*
 * Fields from setPerm are sent as a form, in first-set order, to the script resolved against the
 * base URL. On the main thread, a 200 reply parsed as JSON goes to onSuccess, and other codes, bad
 * JSON or network errors (code 0) go to onFailed.
 */
package com.deep.apicall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the com.deep.apicall library (not served by any registry): sends the fields to the
 * base URL plus a script name with OkHttp, as a form, and hands the JSON
 * object it answers to the Response on the main thread.
 */
public class Api {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String baseUrl;
    private final Map<String, String> perms = new LinkedHashMap<>();
    private RequestMethod method;

    private Api(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static Api with(Context context, String baseUrl) {
        return new Api(baseUrl);
    }

    public Api setRequestMethod(RequestMethod method) {
        this.method = method;
        return this;
    }

    public Api setPerm(String key, String value) {
        perms.put(key, value);
        return this;
    }

    public void call(String script, Response response) {
        HttpUrl url = HttpUrl.get(baseUrl).resolve(script);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> perm : perms.entrySet()) {
            form.add(perm.getKey(), perm.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).method(method.name(), form.build());
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> response.onFailed(0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) throws IOException {
                int code = reply.code();
                String body = reply.body().string();
                main.post(() -> {
                    try {
                        if (code == 200) response.onSuccess(new JSONObject(body));
                        else response.onFailed(code, body);
                    } catch (JSONException e) {
                        response.onFailed(code, e.getMessage());
                    }
                });
            }
        });
    }
}
