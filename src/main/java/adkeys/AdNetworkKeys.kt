package adkeys

import com.tappx.a.A0_2

/**
 * The ad-network app keys read from the manifest meta-data at start, and the unlock repository
 * that says whether ads may be shown at all.
 */
object AdNetworkKeys {
    @JvmStatic
    lateinit var primaryKey: String

    @JvmStatic
    lateinit var secondaryKey: String

    @JvmStatic
    lateinit var appUnlockRepository: A0_2

}
