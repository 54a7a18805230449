// Stand-in for an InMobi SDK internal (com.inmobi.media): a video ad's audio-focus holder. No ad
// ever plays here, but the holder keeps the state the focus changes give it.
package com.inmobi.media;

public class Z6_2 {
    private volatile boolean muted;

    public boolean isMuted() {
        return muted;
    }

    /** A focus change: any loss mutes the ad, a gain unmutes it. */
    public static void a(Z6_2 holder, int focusChange) {
        if (holder != null) {
            holder.muted = focusChange < 0;
        }
    }
}
