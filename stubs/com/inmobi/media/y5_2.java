// Stand-in for an InMobi SDK internal (com.inmobi.media): an ad unit that takes its load result on
// the main thread. The stand-in SDK never fills, so only the last result is kept.
package com.inmobi.media;

public class y5_2 {
    public J1_2 lastResult;

    public static void a(y5_2 unit, J1_2 result) {
        if (unit != null) unit.lastResult = result;
    }
}
