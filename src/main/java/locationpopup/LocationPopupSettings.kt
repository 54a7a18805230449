package locationpopup

/** Where the location popup appears, and from which session on. */
data class LocationPopupSettings(val location: PopupLocation, val showAtSession: Int) {
    companion object {
        /** Without remote settings the popup waits for the Near Me tab, from the first session. */
        @JvmField
        val DEFAULT = LocationPopupSettings(PopupLocation.NEAR_ME_TAB, 1)
    }
}
