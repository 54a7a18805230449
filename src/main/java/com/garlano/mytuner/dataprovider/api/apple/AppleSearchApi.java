package com.garlano.mytuner.dataprovider.api.apple;

import com.google.common.util.concurrent.ListenableFuture;

import mf.f_2;
import mf.t_2;

interface AppleSearchApi {

    /**
     * Fixed query asks for music tracks only and at most one result per call.
     */
    @f_2("search?media=music&entity=musicTrack&limit=1")
    ListenableFuture<SearchResponse> searchTracks(@t_2("term") String term, @t_2("country") String country);
}
