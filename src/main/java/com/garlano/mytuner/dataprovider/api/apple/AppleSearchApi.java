/*
 * Retrofit GET on the relative path search that asks for at most one music track matching term in
 * the given country, delivered asynchronously as a parsed SearchResponse.
 */
package com.garlano.mytuner.dataprovider.api.apple;

import com.google.common.util.concurrent.ListenableFuture;

import retrofit2.http.GET;
import retrofit2.http.Query;

interface AppleSearchApi {

    @GET("search?media=music&entity=musicTrack&limit=1")
    ListenableFuture<SearchResponse> searchTracks(@Query("term") String term, @Query("country") String country);
}
