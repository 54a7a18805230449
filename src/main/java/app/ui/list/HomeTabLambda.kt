package app.ui.list

import app.appevents.AppContainer
import app.billing.DelegatingHandler
import app.beldanex.BaseRadioApplication
import app.loading.TabBinding
import app.repository.TabRepository
import app.store.ItemStore
import app.store.ItemStoreBinder
import app.store.ItemStoreConfig
import app.subtitles.SubtitleProviderFactory

internal class HomeTabLambda(
	private val fragment: HomeTabFragment,
	private val type: Int
) : () -> Any? {

	// Type 0 releases the fragment's adapter, any other type builds the view model factory
	override fun invoke(): Any? {
		return when (type) {
			0 -> {
				val adapter = fragment.adapter
				// The listener is cleared before release so no click reaches the fragment while
				// the adapter is torn down.
				if (adapter != null) {
					adapter.listener = null
				}
				if (adapter != null) {
					adapter.release()
				}
				fragment.adapter = null
				Unit
			}

			else -> {
				val store = ItemStore()
				val bindHandler = SubtitleProviderFactory.instance
				val handler = DelegatingHandler(bindHandler)
				val binding = ItemStoreBinder(handler, store)
				val updater = ItemStoreConfig.instance
				// Building the factory forces tabRepositoryLazy. Its value must be a TabRepository or this
				// cast throws.
				val tabRepository: TabRepository = fragment.tabRepositoryLazy.value as TabRepository
				val loader = TabBinding(store, tabRepository)
				val application = BaseRadioApplication.instance
				// tabType must already be set in onCreate before the view model is first
				// requested.
				TabLoader(fragment.tabType!!,
					AppContainer.get().tabsRepository(), binding, loader)
			}
		}
	}

}
