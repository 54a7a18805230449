// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.model;

/** One slot of a bid answer; h is the URL of the creative to display. */
public class CdbResponseSlot {
    public final String h;

    public CdbResponseSlot(String displayUrl) {
        this.h = displayUrl;
    }
}
