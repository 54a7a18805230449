package com.vungle.ads

/** A Vungle ad for one placement. */
open class D_2(@JvmField val placementId: String)
