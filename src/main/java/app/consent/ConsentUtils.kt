package app.consent

import app.util2.ConsentSource

object ConsentUtils {
    /** Only an explicit yes counts; no answer yet is no consent. */
    @JvmStatic
    fun isConsentGiven(source: ConsentSource): Boolean = source.given == true
}
