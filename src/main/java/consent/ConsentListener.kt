package consent

/** Told when the user gives or withdraws consent to ads. */
interface ConsentListener {
    fun onConsentChanged(granted: Boolean)
}
