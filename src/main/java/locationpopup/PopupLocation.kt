package locationpopup

/** Where the location-permission popup may appear; [id] is the value remote config uses. */
enum class PopupLocation(val id: Int) {
    NEVER(0),
    APP_START(1),
    NEAR_ME_TAB(2),
}
