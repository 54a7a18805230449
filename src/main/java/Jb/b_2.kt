package Jb

import remoteconfig.RemoteConfig

/** The remote configuration of the app; [h] answers the values. */
class b_2 private constructor(@JvmField val h: RemoteConfig) {
    companion object {
        @JvmStatic
        fun e(): b_2 = b_2(RemoteConfig.getInstance())
    }
}
