package adconfig

import com.google.android.gms.ads.AdSize

/** One ad unit: its name, AdMob unit id, a fixed size for MREC units, and optional Amazon slots. */
data class AdConfig(
    val name: String,
    val adUnitId: String,
    val fixedSize: AdSize? = null,
    val apsSlotId: String? = null,
    val amazonSlotId: String? = null,
)
