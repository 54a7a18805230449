package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [block] each time the fragment's view is started, and stops it when the view is stopped; it
 * ends with the view. Call it once the view exists (from onViewCreated on).
 */
fun Fragment.launchOnLoadWhenStarted(block: suspend CoroutineScope.() -> Unit) {
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED, block) }
}
