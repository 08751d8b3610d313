/*
 * Collects form fields through chained setters, sends them asynchronously to a backend script on
 * one shared OkHttp client, and hands the outcome to a Response on the main thread. A status of
 * 200 goes to onSuccess with the body; any other status, or a transport failure, goes to onFailed.
 */
package com.king.kinggalimaster.halper.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.king.kinggalimaster.network.APIClient;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Sends fields to a backend script, as a form, and hands back the reply text. */
public class Api {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Insertion order is kept, so fields are sent in the order they were set; setting a key twice
     * keeps only its last value.
     */
    private final Map<String, String> perms = new LinkedHashMap<>();
    private RequestMethod method;

    public static Api with(Context context) {
        return new Api();
    }

    public Api setRequestMethod(RequestMethod method) {
        this.method = method;
        return this;
    }

    public Api setPerms(String key, String value) {
        perms.put(key, value);
        return this;
    }

    /** The url is a script name under APIClient.baseUrl(), or a whole URL. */
    public void call(String url, Response response) {
        // A script name resolves under the base, so update_device_token.php against a base ending
        // in /api/ gives .../api/update_device_token.php; an absolute URL replaces the base.
        HttpUrl target = HttpUrl.get(APIClient.baseUrl()).resolve(url);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> perm : perms.entrySet()) {
            form.add(perm.getKey(), perm.getValue());
        }
        Request.Builder request = new Request.Builder().url(target).method(method.name(), form.build());
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> response.onFailed(0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) throws IOException {
                int code = reply.code();
                // The body is read here on the network thread before posting, so the main thread
                // never waits on I/O.
                String body = reply.body().string();
                main.post(() -> {
                    if (code == 200) response.onSuccess(body);
                    else response.onFailed(code, body);
                });
            }
        });
    }
}
