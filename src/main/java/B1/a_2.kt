package B1

import androidx.media3.common.text.Cue
import com.google.common.base.Function

/** Converters chosen by kind; kind 1 (the only one in use) turns a cue into its Bundle. */
class a_2(@JvmField val kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = (input as Cue).toBundle()
}
