// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.advancednative;

import java.net.URL;

/** An image of a native ad. */
public class CriteoMedia {
    private final URL imageUrl;

    public CriteoMedia(URL imageUrl) {
        this.imageUrl = imageUrl;
    }

    public URL getImageUrl() {
        return imageUrl;
    }
}
