package consent

/** Answer of a consent request: accepted, whether the consent dialog applies, and a flag kept for the caller. */
interface ConsentCallback {
    fun onCancel()

    fun onResult(accepted: Boolean, dialogFlag: Boolean, ignored: Boolean)
}
