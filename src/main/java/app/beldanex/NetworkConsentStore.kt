package app.beldanex

import android.content.Context
import android.content.SharedPreferences
import appbase.BaseApplication

/**
 * The consent each ad network was last given, by network slot: the flag, the TCF string, or
 * cleared. Network adapters read it when they start or request ads.
 */
internal object NetworkConsentStore {
    private const val PREFS_NAME = "ad_network_consent"

    private fun prefs(): SharedPreferences? =
        BaseApplication.appContext?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun putFlag(network: Int, granted: Boolean) {
        prefs()?.edit()?.putBoolean("consent_$network", granted)?.apply()
    }

    fun putString(network: Int, tcString: String?) {
        prefs()?.edit()?.putString("tcf_$network", tcString)?.apply()
    }

    fun clear(network: Int) {
        prefs()?.edit()?.remove("consent_$network")?.remove("tcf_$network")?.apply()
    }

}
