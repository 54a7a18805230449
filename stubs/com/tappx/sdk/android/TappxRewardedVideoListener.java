// Stand-in for the Tappx SDK (com.tappx.sdk), which is not served here. Only the members the app
// calls. Tappx never fills a request here (no fill).
package com.tappx.sdk.android;

/** Events of a Tappx rewarded video. */
public interface TappxRewardedVideoListener {
    void onRewardedVideoLoaded(TappxRewardedVideo video);

    void onRewardedVideoLoadFailed(TappxRewardedVideo video, TappxAdError error);

    void onRewardedVideoStart(TappxRewardedVideo video);

    void onRewardedVideoPlaybackFailed(TappxRewardedVideo video);

    void onRewardedVideoClicked(TappxRewardedVideo video);

    void onRewardedVideoClosed(TappxRewardedVideo video);

    void onRewardedVideoCompleted(TappxRewardedVideo video);
}
