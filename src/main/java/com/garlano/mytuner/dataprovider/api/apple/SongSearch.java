package com.garlano.mytuner.dataprovider.api.apple;

import com.garlano.mytuner.dataprovider.api.ApiSettings;
import com.garlano.mytuner.dataprovider.api.DataProviderApi;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.List;

/**
 * Looks up the song a station is playing on the music search service (base URL
 * ApiSettings.musicSearchUrl) to show its cover and offer its preview.
 */
public final class SongSearch {

    private SongSearch() {
    }

    /**
     * The cover URL of the best match for artist and title in the store of country, or null when
     * nothing matches. The 60 px cover is asked for at size px.
     */
    public static ListenableFuture<String> coverUrl(String artist, String title, String country, int size) {
        AppleSearchApi api = DataProviderApi.service(ApiSettings.getMusicSearchUrl(), AppleSearchApi.class);
        return Futures.transform(api.searchTracks(artist + " " + title, country), response -> {
            List results = response.getResults();
            if (results == null || results.isEmpty()) {
                return null;
            }
            String url = ((TrackResult) results.get(0)).getArtworkUrl60();
            return url == null ? null : url.replace("60x60", size + "x" + size);
        }, MoreExecutors.directExecutor());
    }
}
