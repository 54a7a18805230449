// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.utils;

import android.graphics.Bitmap;

/** Downloads an image for an ad; the result goes to its listener. */
public class PNBitmapDownloader {
    /** Told how a download ended. */
    public interface DownloadListener {
        void onDownloadFinish(Bitmap bitmap);

        void onDownloadFailed(Exception error);
    }

    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public static void a(PNBitmapDownloader downloader, Bitmap bitmap) {
        if (downloader != null && downloader.listener != null) {
            downloader.listener.onDownloadFinish(bitmap);
        }
    }

    public static void b(PNBitmapDownloader downloader, Exception error) {
        if (downloader != null && downloader.listener != null) {
            downloader.listener.onDownloadFailed(error);
        }
    }
}
