package uiutils

import android.content.Context
import android.view.LayoutInflater

object ContextExtensions {
    /** The inflater of this context, so inflated views pick up the context's theme. */
    @JvmStatic
    fun layoutInflater(context: Context): LayoutInflater = LayoutInflater.from(context)
}
