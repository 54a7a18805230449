package app.ui.list

import app.appevents.AppContainer
import app.beldanex.BaseRadioApplication

/**
 * Function passed to lazy(). Type 0 returns the container's tab repository and any other type
 * the billing manager, looked up only on first access.
 */
internal class ContainerSupplier private constructor(private val type: Int) : () -> Any? {

	companion object {
		val tabRepository = ContainerSupplier(0)
		val billingManager = ContainerSupplier(1)
	}

	override fun invoke(): Any? = when (type) {
		0 -> {
			val application = BaseRadioApplication.instance
			val container = AppContainer.get()
			container.tabRepository()
		}
		else -> {
			val application = BaseRadioApplication.instance
			val container = AppContainer.get()
			container.billingManager()
		}
	}

}
