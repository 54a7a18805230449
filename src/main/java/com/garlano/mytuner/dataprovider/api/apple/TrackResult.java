package com.garlano.mytuner.dataprovider.api.apple;

import Sb.c_2;

/**
 * All fields stay null until assigned; trackId is boxed, so a missing id reads as null, not 0.
 */
final class TrackResult {

	@c_2("artistName")
	private String artistName;

	@c_2("trackName")
	private String trackName;

	@c_2("artworkUrl60")
	private String artworkUrl60;

	@c_2("trackId")
	private Long trackId;

	@c_2("previewUrl")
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
