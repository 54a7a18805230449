package prompt

import app.config.AppConfigManager

/** The location prompt's settings, read from the remote popup setting each time they are asked. */
class PromptPrefs {
    fun currentSettings(): PromptSettings {
        val remote = AppConfigManager.getLocationPopupSettings()
        return PromptSettings(PromptMode.of(remote.location), remote.showAtSession)
    }
}
