/*
 * Lazily builds one Retrofit instance on the first getClient call and returns it on every later
 * call; services such as ApiService are created from it.
 */
package com.mireto.tailikvivah.retrofitApi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    /**
     * The fallback ends with a slash, which Retrofit needs so relative paths resolve under it.
     */
    public static final String BASE_URL = System.getProperty("tailikvivah.base_url", "https://www.app-backend.example/matrimonial/php_files/");
    private static Retrofit retrofit;

    public static Retrofit getClient() {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .build();
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }


}
