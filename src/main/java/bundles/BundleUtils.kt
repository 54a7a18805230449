package bundles

import android.os.Bundle

/** Builds a Bundle of string pairs. */
object BundleUtils {
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, String?>): Bundle {
        val bundle = Bundle(pairs.size)
        for ((key, value) in pairs) bundle.putString(key, value)
        return bundle
    }
}
