package V1

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default preferences file, the one the settings screens write.
 */
object r_2 {
    @JvmStatic
    fun a(context: Context): SharedPreferences = context.getSharedPreferences(b(context), Context.MODE_PRIVATE)

    @JvmStatic
    fun b(context: Context): String = context.packageName + "_preferences"
}
