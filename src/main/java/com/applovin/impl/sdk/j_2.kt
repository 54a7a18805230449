package com.applovin.impl.sdk

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

/** The SDK initializer (AppLovin internal): starts the SDK once with the app's configuration. */
class j_2(private val context: Context) {
    @Volatile
    var configuration: AppLovinSdkInitializationConfiguration? = null
        private set

    companion object {
        @JvmStatic
        fun k(initializer: j_2, configuration: AppLovinSdkInitializationConfiguration) {
            if (initializer.configuration != null) return
            initializer.configuration = configuration
            AppLovinSdk.getInstance(initializer.context).initialize(configuration, null)
        }
    }
}
