package support

import android.view.View

/** Holds a screen's inflated view tree (its binding root) while the view exists. */
class BindingHolder(@JvmField val root: View)
