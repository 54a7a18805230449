package util

import androidx.activity.addCallback
import androidx.fragment.app.Fragment

/** Back presses go to [onBack] while the fragment's view lives. */
fun Fragment.addBackPressedHandler(onBack: () -> Unit) {
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBack() }
}
