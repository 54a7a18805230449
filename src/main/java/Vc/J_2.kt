package Vc

import android.util.Log

/**
 * Multi-kind helper. Kind 28 collects the products of a details query (M). As the unlock listener
 * of the billing manager it keeps the last answer and hands it to onResult (I). C logs.
 */
class J_2(val kind: Int, val unused: Boolean) {

    var products: List<Any?> = emptyList()
        private set

    /** Last unlock answer, null until one came. */
    var unlocked: Boolean? = null
        private set

    var onResult: ((Boolean) -> Unit)? = null

    fun M(list: List<Any?>): J_2 {
        products = list.toList()
        return this
    }

    fun I(unlocked: Boolean) {
        this.unlocked = unlocked
        onResult?.invoke(unlocked)
    }

    companion object {
        @JvmStatic
        fun C(format: String, vararg args: Any?) {
            Log.d("J_2", String.format(format, *args))
        }
    }
}
