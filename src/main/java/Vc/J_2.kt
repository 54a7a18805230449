package Vc

import android.util.Log

/**
 * Multi-kind helper. Kind 28 collects the products of a details query (M). C logs.
 */
class J_2(val kind: Int, val unused: Boolean) {

    var products: List<Any?> = emptyList()
        private set

    fun M(list: List<Any?>): J_2 {
        products = list.toList()
        return this
    }

    companion object {
        @JvmStatic
        fun C(format: String, vararg args: Any?) {
            Log.d("J_2", String.format(format, *args))
        }
    }
}
