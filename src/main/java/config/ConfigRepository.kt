package config

import sdk.SdkConfig

/** Holds the SDK configuration in force; a fetched one replaces it whole. */
class ConfigRepository(initial: SdkConfig = SdkConfig()) {
    @Volatile
    var config: Any = initial
        private set

    fun update(newConfig: SdkConfig) {
        config = newConfig
    }
}
