package com.applovin.impl

import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.sdk.AppLovinAdLoadListener

/** A pending ad load (AppLovin internal): the zone and who hears the result. */
class p9_2(@JvmField val zoneId: String, @JvmField val listener: AppLovinAdLoadListener) {
    companion object {
        /** Starts the load on the ad service. */
        @JvmStatic
        fun c(service: AppLovinAdServiceImpl, load: p9_2) {
            service.loadNextAdForZoneId(load.zoneId, load.listener)
        }
    }
}
