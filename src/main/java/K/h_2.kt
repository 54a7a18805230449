package K

import android.content.Context
import androidx.core.content.ContextCompat

/** Permission checks on any API level. */
object h_2 {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
