package observers

import androidx.lifecycle.Observer

/** Hands each value of the observed live data to [function]; kind 22 is the world tab's playables. */
class FunctionObserver(private val kind: Int, private val function: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }
}
