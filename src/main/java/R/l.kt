package R

import android.os.LocaleList
import java.util.Locale

/**
 * A platform locale list behind the app's locale list type.
 */
class l(val localeList: LocaleList) {
    fun get(index: Int): Locale? = localeList.get(index)

    fun size(): Int = localeList.size()
}
