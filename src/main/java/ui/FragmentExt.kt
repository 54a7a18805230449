package ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object FragmentExt {
    /**
     * A view binding held for the fragment's view only: dropped when the view is destroyed, so a
     * fragment on the back stack keeps no views alive. Reading it without a view throws.
     */
    @JvmStatic
    fun <T : Any> bindingDelegate(fragment: Fragment): ReadWriteProperty<Fragment, T> =
        object : ReadWriteProperty<Fragment, T>, DefaultLifecycleObserver {
            private var value: T? = null

            init {
                // Each new view lifecycle gets this as observer, so the value goes with its view.
                fragment.viewLifecycleOwnerLiveData.observeForever { owner -> owner?.lifecycle?.addObserver(this) }
            }

            override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
                value ?: throw IllegalStateException(
                    "${property.name} is only available while the view of ${thisRef.javaClass.simpleName} exists"
                )

            override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
                this.value = value
            }

            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                value = null
            }
        }

    /**
     * Runs [block] while the fragment's view is started: it is cancelled when the view stops and
     * run again when it starts, and ends with the view.
     */
    @JvmStatic
    fun launchOnView(fragment: Fragment, block: suspend CoroutineScope.() -> Unit): Job {
        val owner = fragment.viewLifecycleOwner
        return owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
        }
    }
}
