package com.welbebex.malaysia.pro.http;

import android.content.Context;

import com.welbebex.malaysia.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's server. Its base URL is the system property api.base.url, else
 * the string resource api_base_url; the client is built again when that changes.
 */
public class APIEngine {

    /**
     * Shared by every caller and rebuilt when the base URL changes.
     */
    private static APIEngine instance;

    private final String baseUrl;
    private final APIService apiService;

    private APIEngine(String baseUrl) {
        this.baseUrl = baseUrl;
        apiService = create(baseUrl, APIService.class);
    }

    /** A Retrofit service at the base URL: Gson replies as RxJava observables. */
    static <T> T create(String baseUrl, Class<T> service) {
        // Retrofit rejects a base URL whose path does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static synchronized APIEngine getInstance(Context context) {
        // The property is read on every call, so setting it at run time takes effect on the next
        // call.
        String url = System.getProperty("api.base.url", context.getString(R.string.api_base_url));
        // The same URL returns the same client; a new URL replaces the shared one.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new APIEngine(url);
        }
        return instance;
    }

    public APIService getApiService() {
        return apiService;
    }
}
