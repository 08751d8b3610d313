package com.king.kinggalimaster.network;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    private static Retrofit retrofit;

    /**
     * The backend's base URL. Runs and tests point the system property "backend.url" at a server on
     * this machine; the app itself talks to its host.
     */
    public static String baseUrl() {
        return System.getProperty("backend.url", "https://app-backend.example/api/");
    }

    /** The endpoint only names the script a caller is about to use; every script shares one client. */
    public static synchronized Retrofit getClient(Context context, String endpoint) {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
