package app.ui.list

import app.appevents.AppContainer
import app.beldanex.BaseRadioApplication

/**
 * Function passed to lazy(). Type 0 returns the container's primary settings and any other type
 * the secondary settings, looked up only on first access.
 */
internal class SettingsSupplier private constructor(private val type: Int) : () -> Any? {

	companion object {
		val primary = SettingsSupplier(0)
		val secondary = SettingsSupplier(1)
	}

	override fun invoke(): Any? = when (type) {
		0 -> {
			val application = BaseRadioApplication.instance
			val container = AppContainer.get()
			val settings = container.primarySettings()
			settings
		}
		else -> {
			val application = BaseRadioApplication.instance
			val container = AppContainer.get()
			val settings = container.secondarySettings()
			settings
		}
	}

}
