package locationvalidation

import app.settings.SettingsHolder
import app.util2.LocationHistory
import app.util2.LocationExpiryListener

/** Checks the stored location against the settings' age limit; [expiryListener] hears when it is too old. */
class LocationValidator(
    @JvmField val settingsHolder: SettingsHolder,
    @JvmField val locationSource: LocationHistory,
    @JvmField var expiryListener: LocationExpiryListener?,
)
