package locationvalidation

import app.settings.SettingsHolder
import app.util2.Location2
import app.util2.LocationCallback2

/** Checks the stored location against the settings' age limit; [expiryListener] hears when it is too old. */
class LocationValidator(
    @JvmField val settingsHolder: SettingsHolder,
    @JvmField val locationSource: Location2,
    @JvmField var expiryListener: LocationCallback2?,
)
