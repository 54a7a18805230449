package Jb

import remoteconfig.RemoteConfig

/** The remote configuration of the app; [remoteConfig] answers the values. */
class b_2 private constructor(@JvmField val remoteConfig: RemoteConfig) {
    companion object {
        @JvmStatic
        fun getInstance(): b_2 = b_2(RemoteConfig.getInstance())
    }
}
