package com.welbebex.malaysia.pro.http;

import android.content.Context;

import com.welbebex.malaysia.R;

/**
 * The Retrofit client of Google's geocoding. Its base URL is the system property google.api.base.url,
 * else the string resource google_api_base_url; the client is built again when that changes.
 */
public class GoogleAPIEngine {

    /**
     * Shared by every caller; getInstance rebuilds it when the base URL changes.
     */
    private static GoogleAPIEngine instance;

    private final String baseUrl;
    private final GoogleAPIService apiService;

    private GoogleAPIEngine(String baseUrl) {
        this.baseUrl = baseUrl;
        // Uses the same Gson and RxJava setup as the app's own server client.
        apiService = APIEngine.create(baseUrl, GoogleAPIService.class);
    }

    public static synchronized GoogleAPIEngine getInstance(Context context) {
        String url = System.getProperty("google.api.base.url", context.getString(R.string.google_api_base_url));
        // The property is read on every call; a different URL replaces the shared client.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new GoogleAPIEngine(url);
        }
        return instance;
    }

    public GoogleAPIService getApiService() {
        return apiService;
    }
}
