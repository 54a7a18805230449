package config

import remoteconfig.RemoteConfig

/** Gives the app's remote configuration to code that reads ad rules from it. */
class RemoteConfigManager private constructor(val remoteConfig: RemoteConfig) {

    companion object {
        private val shared by lazy { RemoteConfigManager(RemoteConfig.getInstance()) }

        @JvmStatic
        fun getInstance(): RemoteConfigManager = shared
    }
}
