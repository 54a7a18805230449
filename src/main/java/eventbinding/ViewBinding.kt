package eventbinding

import android.view.View

/**
 * Reads a view's listener without replacing it, so a forwarder can chain the original one.
 */
object ViewBinding {
    /**
     * The click listener now set on [view], or null when none is set or the framework fields
     * cannot be read.
     */
    @JvmStatic
    fun getExistingOnClickListener(view: View): View.OnClickListener? {
        return try {
            val infoField = View::class.java.getDeclaredField("mListenerInfo")
            infoField.isAccessible = true
            val info = infoField.get(view) ?: return null
            val listenerField = info.javaClass.getDeclaredField("mOnClickListener")
            listenerField.isAccessible = true
            listenerField.get(info) as View.OnClickListener?
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
