package prompt

import locationpopup.PopupLocation

/**
 * When the app asks for the location permission on its own. The remote popup setting
 * ([PopupLocation]) picks the mode.
 */
enum class PromptMode {
    DO_NOT_SHOW,
    SHOW_AT_APP_START,
    SHOW_AT_TAB_NEAR_ME;

    companion object {
        @JvmStatic
        fun of(location: PopupLocation): PromptMode = when (location) {
            PopupLocation.NEVER -> DO_NOT_SHOW
            PopupLocation.APP_START -> SHOW_AT_APP_START
            PopupLocation.NEAR_ME_TAB -> SHOW_AT_TAB_NEAR_ME
        }
    }
}
