package compat

import android.os.Build

/** ContentProviderClient.close() exists from API 24; release() before that. */
class ProviderClientCompat {
    fun canClose(): Boolean = Build.VERSION.SDK_INT >= 24
}
