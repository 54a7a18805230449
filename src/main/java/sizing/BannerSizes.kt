package sizing

import android.app.Activity
import com.google.android.gms.ads.AdSize

/** Banner sizes fitted to the screen. */
object BannerSizes {

    /** An anchored adaptive banner as wide as the activity's window, in dp. */
    @JvmStatic
    fun adaptiveSize(activity: Activity): AdSize {
        val metrics = activity.resources.displayMetrics
        val widthDp = (metrics.widthPixels / metrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp)
    }
}
