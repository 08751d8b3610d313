package com.deep.apicall;

import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the com.deep.apicall library (not served): the answer to an Api call, on the main thread. */
public abstract class Response {
    public void onSuccess(JSONObject response) {
    }

    public void onFailed(int code, String msg) {
        Log.e("Api", "call failed: " + code + " " + msg);
    }
}
