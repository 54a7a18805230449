/*
 * Gson target for the search reply: the results JSON array fills results, and getResults hands it
 * back as a raw List, null when the key is absent.
 */
package com.garlano.mytuner.dataprovider.api.apple;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class SearchResponse {

	@SerializedName("results")
	private List<TrackResult> results;

	public SearchResponse() {
	}

	public final List getResults() {
		return this.results;
	}
}
