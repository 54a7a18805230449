// Stand-in for an InMobi SDK internal (com.inmobi.media): a video ad player's mute state. No InMobi
// video ever plays here.
package com.inmobi.media;

public class Q7 {
    public volatile boolean muted;

    public static void y(Q7 player, boolean muted) {
        player.muted = muted;
    }
}
