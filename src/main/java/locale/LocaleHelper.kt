package locale

import android.content.res.Configuration
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat

/** The user's locales, preferred first, on every API level. */
object LocaleHelper {
    @JvmStatic
    fun getLocales(configuration: Configuration): LocaleListCompat = ConfigurationCompat.getLocales(configuration)
}
