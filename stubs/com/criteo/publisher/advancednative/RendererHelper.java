// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.advancednative;

import java.util.concurrent.atomic.AtomicReference;

/** Helps native renderers; holds the image loader that native ad images go through. */
public class RendererHelper {
    public final ImageLoaderHolder imageLoaderHolder;

    public RendererHelper(ImageLoader imageLoader) {
        imageLoaderHolder = new ImageLoaderHolder(imageLoader);
    }

    /** Loads the media's image into the view, showing the view's placeholder meanwhile. */
    public void setMediaInView(CriteoMedia media, CriteoMediaView mediaView) {
        ImageLoader loader = imageLoaderHolder.a.get();
        if (loader == null || media == null || mediaView == null) {
            return;
        }
        try {
            loader.loadImageInto(media.getImageUrl(), mediaView.getImageView(), mediaView.getPlaceholder());
        } catch (Exception e) {
            mediaView.getImageView().setImageDrawable(mediaView.getPlaceholder());
        }
    }

    /** The image loader in use; the publisher may swap it. */
    public static final class ImageLoaderHolder {
        public final AtomicReference<ImageLoader> a;

        public ImageLoaderHolder(ImageLoader imageLoader) {
            a = new AtomicReference<>(imageLoader);
        }
    }
}
