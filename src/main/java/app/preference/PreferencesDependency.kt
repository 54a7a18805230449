/*
 * Hands out no-argument functions that read one application service from the application at each
 * call; the two shared instances stand for the two kinds.
 */
package app.preference

import com.facebook.appevents.AppAccessor
import kotlin.jvm.internal.Lambda

/**
 * A kind of 0 returns billingModule. Any other kind returns analyticsManager.
 */
class PreferencesDependency(val kind: Int) : Lambda<Any?>(0), Function0<Any?>{
    companion object {
        /**
         * Kind 1 stands for analyticsManager here, though any nonzero kind gives the same.
         */
        val BILLING_MODULE = PreferencesDependency(0)
        val ANALYTICS_MANAGER = PreferencesDependency(1)
    }

    override operator fun invoke(): Any? {
        return when(kind) {
            0 ->  AppAccessor.application().billingModule
           else -> AppAccessor.application().analyticsManager
        }
    }
}
