package com.applovin.impl.sdk

import com.applovin.sdk.AppLovinAdService
import com.applovin.sdk.AppLovinBidTokenCollectionListener

/** Collects bid tokens (AppLovin internal) from the ad service. */
class k_2(private val service: AppLovinAdService) {
    companion object {
        @JvmStatic
        fun a(collector: k_2, listener: AppLovinBidTokenCollectionListener) {
            collector.service.collectBidToken(listener)
        }
    }
}
