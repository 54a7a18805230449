// Stand-in for an InMobi SDK internal (com.inmobi.media): the SDK's view of the network. InMobi never
// sends a request here; the last state it was told is kept.
package com.inmobi.media;

import android.content.Context;

public final class w9_2 {
    private static volatile boolean connected;

    private w9_2() {
    }

    public static void a(Context context, boolean isConnected) {
        connected = isConnected;
    }

    public static boolean isConnected() {
        return connected;
    }
}
