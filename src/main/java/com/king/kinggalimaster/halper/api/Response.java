package com.king.kinggalimaster.halper.api;

import android.content.Context;
import android.widget.Toast;

/** The answer to an Api call, delivered on the main thread. A failure is shown to the user. */
public abstract class Response {
    private final Context context;

    public Response(Context context) {
        this.context = context;
    }

    public void onSuccess(String response) {
    }

    public void onFailed(int code, String exception) {
        Toast.makeText(context, exception, Toast.LENGTH_SHORT).show();
    }
}
