// Stand-in for an InMobi SDK internal (com.inmobi.media): the result of an ad unit's load.
package com.inmobi.media;

public class J1_2 {
    public final boolean success;

    public J1_2(boolean success) {
        this.success = success;
    }
}
