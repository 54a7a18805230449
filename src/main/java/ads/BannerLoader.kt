package ads

import com.google.android.gms.ads.AdView

/** A banner loader as the dispatch task sees it: the AdView its request goes to. */
interface BannerLoader {
    var adView: AdView?
}
