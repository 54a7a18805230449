package com.garlano.mytuner.dataprovider.api.apple;

import Sb.c_2;

import java.util.List;

final class SearchResponse {

	@c_2("results")
	private List<TrackResult> results;

	public SearchResponse() {
	}

	/**
	 * Raw List of TrackResult; it stays null until something assigns results.
	 */
	public final List getResults() {
		return this.results;
	}
}
