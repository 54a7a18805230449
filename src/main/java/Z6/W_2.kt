package Z6

import android.telephony.TelephonyManager

/** Reads the cells and sources a measurement uses. */
interface W_2 {
    fun c(manager: TelephonyManager): List<Any?>
    fun d(): List<Any?>
    fun g(): X2.a_2
}
