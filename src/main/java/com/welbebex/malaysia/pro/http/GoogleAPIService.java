/*
 * Queries a JSON address-search endpoint with an API key and address text, parsed into
 * SearchResult.
 */
package com.welbebex.malaysia.pro.http;

import com.welbebex.malaysia.pro.entity.SearchResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GoogleAPIService {
    @GET("json")
    Observable<SearchResult> getAddress(@Query("key")String key,@Query("address") String address);
}
