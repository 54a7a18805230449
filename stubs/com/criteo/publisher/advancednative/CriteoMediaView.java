// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.advancednative;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Shows one image of a native ad, with a placeholder until it is loaded. */
public class CriteoMediaView extends FrameLayout {
    private final ImageView imageView;
    private Drawable placeholder;

    public CriteoMediaView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }
}
