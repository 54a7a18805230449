// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.logging;

import java.util.List;

/** A batch of SDK log lines sent to Criteo, with the context (a) they were written in. */
public class RemoteLogRecords {
    public final RemoteLogContext a;
    public final List<String> messages;

    public RemoteLogRecords(RemoteLogContext context, List<String> messages) {
        this.a = context;
        this.messages = messages;
    }

    /** Where the lines come from; c is the device (advertising) id, filled in before sending. */
    public static final class RemoteLogContext {
        public final String version;
        public final String bundleId;
        public String c;

        public RemoteLogContext(String version, String bundleId, String deviceId) {
            this.version = version;
            this.bundleId = bundleId;
            this.c = deviceId;
        }
    }
}
