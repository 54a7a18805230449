package nativeads

import adconfig.AdConfig
import revenue.PaidEventListener

/** The native ad units and where their revenue is reported. */
class NativeAdManager(val units: List<AdConfig>, val paidEventListener: PaidEventListener)
