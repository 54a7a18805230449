package R

import android.content.res.Configuration
import android.os.LocaleList

/**
 * Configuration locale access.
 */
object e_2 {
    @JvmStatic
    fun a(configuration: Configuration): LocaleList = configuration.locales
}
