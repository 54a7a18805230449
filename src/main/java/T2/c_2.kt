package T2

import android.util.Log
import H7.c_2 as ErrorCode

/** Reports SDK errors with their code. */
object c_2 {
    @JvmStatic
    fun c(code: ErrorCode, e: Exception) {
        Log.w("SdkErrors", code.name, e)
    }
}
