/*
 * Packs key-value pairs into a Bundle as string extras.
 */
package media.playlist

import android.os.Bundle
import core.KeyValue

/** Builds a Bundle of string extras. */
object BundleFactory {
    @JvmStatic
    fun fromPairs(vararg pairs: KeyValue): Bundle {
        val bundle = Bundle(pairs.size)
        // A repeated key keeps the later pair's value.
        for (pair in pairs) bundle.putString(pair.key, pair.value)
        return bundle
    }
}
