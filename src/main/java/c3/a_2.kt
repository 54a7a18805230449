package c3

import android.view.View
import viewlookup.ViewFinder

/** View lookup for the bindings made by hand: a child of a binding root by id. */
object a_2 {
    @JvmStatic
    fun h(id: Int, rootView: View): View? = ViewFinder.findChildViewById(id, rootView)
}
