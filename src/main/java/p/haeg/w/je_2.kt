package p.haeg.w

/** A screened ad's visibility (AppHarbr internal): [q] records whether it is on screen. */
class je_2 {
    @Volatile
    var onScreen = false

    companion object {
        @JvmStatic
        fun q(ad: je_2, visible: Boolean) {
            ad.onScreen = visible
        }
    }
}
