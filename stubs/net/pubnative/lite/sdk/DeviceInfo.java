// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk;

/** What requests tell about the device: the advertising id and whether tracking is limited. */
public class DeviceInfo {
    private String advertisingId;
    private boolean limitTracking = true;

    public String getAdvertisingId() {
        return advertisingId;
    }

    public boolean limitTracking() {
        return limitTracking;
    }

    /** Takes the id that was looked up; an unknown limit flag counts as limited. */
    public static void a(DeviceInfo info, String advertisingId, Boolean limitTracking) {
        info.advertisingId = advertisingId;
        info.limitTracking = limitTracking == null || limitTracking;
    }
}
