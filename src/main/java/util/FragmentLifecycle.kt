package util

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import ui.FragmentExt

/** A value held for the fragment's current view only (a view binding): dropped with the view. */
fun <T : Any> Fragment.lifecycleToStateFlow(): ReadWriteProperty<Fragment, T> = FragmentExt.bindingDelegate(this)

/** Runs [onViewDestroyed] once, when the fragment's current view is destroyed. */
fun Fragment.observeLifecycle(onViewDestroyed: () -> Unit) {
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            onViewDestroyed()
        }
    })
}
