/*
 * Gson target for one element of the results array. Each field is filled from the JSON key in its
 * SerializedName and stays null when that key is missing, and the getters return the fields
 * unchanged.
 */
package com.garlano.mytuner.dataprovider.api.apple;

import com.google.gson.annotations.SerializedName;

final class TrackResult {

	@SerializedName("artistName")
	private String artistName;

	@SerializedName("trackName")
	private String trackName;

	@SerializedName("artworkUrl60")
	private String artworkUrl60;

	/**
	 * Boxed, so a reply without trackId leaves null here instead of 0.
	 */
	@SerializedName("trackId")
	private Long trackId;

	@SerializedName("previewUrl")
	private String previewUrl;

	public TrackResult() {
	}

	public final String getArtistName() {
		return this.artistName;
	}

	public final String getArtworkUrl60() {
		return this.artworkUrl60;
	}

	public final String getPreviewUrl() {
		return this.previewUrl;
	}

	public final Long getTrackId() {
		return this.trackId;
	}

	public final String getTrackName() {
		return this.trackName;
	}
}
