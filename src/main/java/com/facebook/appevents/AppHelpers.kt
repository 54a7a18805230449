package com.facebook.appevents

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.preference.PreferenceManager
import appbase.BaseApplication
import prompt.PromptMode
import prompt.PromptSettings
import usage.AppUsageTrackerModule
import java.util.Locale

/** App-wide helpers: package info, the user's country and posting to the main thread. */
object AppHelpers {

    /** Preference holding the country the user picked; it wins over the detected one. */
    const val PREF_USER_COUNTRY = "pref_user_country_code"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The package info of this app; throws NameNotFoundException like PackageManager does. */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun packageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    /** The label analytics gives a location prompt mode. */
    @JvmStatic
    fun promptModeLabel(mode: PromptMode): String = when (mode) {
        PromptMode.DO_NOT_SHOW -> "do_not_show"
        PromptMode.SHOW_AT_APP_START -> "app_start"
        PromptMode.SHOW_AT_TAB_NEAR_ME -> "near_me_tab"
    }

    /**
     * Whether the location prompt may show by itself at [place]: the settings must name that
     * place, and the app must have reached the settings' session (launch count).
     */
    @JvmStatic
    fun mayPromptAt(settings: PromptSettings, place: PromptMode, usage: AppUsageTrackerModule): Boolean =
        settings.mode == place && usage.getSessionCount() >= settings.showAtSession

    /**
     * The two-letter country code (upper case) used for country lists and API calls. The user's
     * pick comes first unless [detectedOnly]; then the SIM, then the network, then the locale.
     */
    @JvmStatic
    fun countryCode(detectedOnly: Boolean): String {
        val context = BaseApplication.appContext
        if (context != null) {
            if (!detectedOnly) {
                val chosen = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(PREF_USER_COUNTRY, null)
                if (!chosen.isNullOrBlank()) return chosen.uppercase(Locale.US)
            }
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val sim = telephony?.simCountryIso
            if (!sim.isNullOrBlank()) return sim.uppercase(Locale.US)
            val network = telephony?.networkCountryIso
            if (!network.isNullOrBlank()) return network.uppercase(Locale.US)
        }
        return Locale.getDefault().country.uppercase(Locale.US)
    }

    /** Runs the task on the main thread: at once when already there, else posted. */
    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /** The provider of the radios offered first: the user's country in the catalogue. */
    @JvmStatic
    fun activeProvider(): AppHelpers = this

    /**
     * The catalogue id of the user's country ([countryCode]), or -1 while the database isn't open or holds
     * no such country.
     */
    fun getActiveProviderId(): Long {
        val session = dbaccess.DatabaseOpener.current?.session ?: return -1L
        val code = com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao.Properties.Code
        val userCountry = countryCode(false)
        // The catalogue may keep codes in either case.
        val country = session.countryDao.queryBuilder()
            .whereOr(code.eq(userCountry), code.eq(userCountry.lowercase(Locale.US)))
            .limit(1)
            .list()
            .firstOrNull() as app.dao.Country?
        return country?.id ?: -1L
    }
}
