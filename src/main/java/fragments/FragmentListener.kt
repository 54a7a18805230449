package fragments

/** Hears a fragment's transaction go idle, and its dialog be dismissed. */
interface FragmentListener {
    fun onIdle()

    fun onDismissed()
}

/** The fragment a callback belongs to. */
typealias FragmentEntry = androidx.fragment.app.Fragment
