/*
 * Wraps the halper.api client for POST calls whose reply should be a JSON array. call copies every
 * entry of perms onto the request. It then parses a successful reply into a JSONArray and passes
 * it to the ApiResponse. A reply that is not a JSON array is logged under tag and reported as a
 * failure, the same way transport failures are, and for those the error code is dropped.
 */
package com.king.kinggalimaster.halper;

import android.content.Context;
import android.util.Log;

import com.king.kinggalimaster.halper.api.RequestMethod;
import com.king.kinggalimaster.halper.api.Response;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/** Posts the fields to a backend script whose reply is a JSON array. */
public class Api {

    public static void call(Context context, String tag, HashMap<String, String> perms, String url, ApiResponse apiResponse) {
        com.king.kinggalimaster.halper.api.Api api = com.king.kinggalimaster.halper.api.Api.with(context)
                .setRequestMethod(RequestMethod.POST);
        for (Map.Entry<String, String> perm : perms.entrySet()) {
            api.setPerms(perm.getKey(), perm.getValue());
        }
        api.call(url, new Response(context) {
            @Override
            public void onSuccess(String response) {
                try {
                    apiResponse.onSuccess(new JSONArray(response));
                } catch (JSONException e) {
                    Log.e(tag, "call: " + url + " answered " + response);
                    apiResponse.onFailed(e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String exception) {
                apiResponse.onFailed(exception);
            }
        });
    }

    /**
     * onSuccess does nothing unless overridden, while onFailed is abstract, so every caller must
     * supply error handling.
     */
    public abstract static class ApiResponse {
        public void onSuccess(JSONArray jsonArray) {
        }

        public abstract void onFailed(String exception);
    }
}
