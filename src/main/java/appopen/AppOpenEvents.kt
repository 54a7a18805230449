package appopen

/** What a shown app-open ad tells the manager that loaded it (AppOpenManager). */
interface AppOpenEvents {
    fun onShowing()
    fun onClosed()
    fun onShowFailed()
}
