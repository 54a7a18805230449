// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.advancednative;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import java.net.URL;

/** Puts the image at a URL into a view, showing the placeholder until it is there. */
public interface ImageLoader {
    void loadImageInto(URL imageUrl, ImageView imageView, Drawable placeholder) throws Exception;
}
