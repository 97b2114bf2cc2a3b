/*
 * Retrofit OkClient whose OkHttp client has 60-second connect and read timeouts, with
 * AuthInterceptor installed unless told otherwise.
 */
package com.alsadex.requesters;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.client.OkClient;

public class OkHttpClientWrapper extends OkClient {

    public OkHttpClientWrapper() {
        // The no-argument form installs AuthInterceptor.
        this(true);
    }


    public OkHttpClientWrapper(boolean intercept) {
        super(generateDefaultOkHttp(intercept));
    }

    private static OkHttpClient generateDefaultOkHttp(boolean intercept) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        if(intercept) {
            client.interceptors().add(new AuthInterceptor());
        }
        return client;
    }
}
