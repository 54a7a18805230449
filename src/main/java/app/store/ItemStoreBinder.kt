package app.store

import androidx.lifecycle.LiveData
import app.billing.DelegatingHandler
import app.model.SubtitleProvider
import model.Radio

/**
 * Binds a tab's store to its list: the list observes [items]; a load publishes into it. The
 * stations' subtitles are worked out as they are published, through [handler]'s provider, so
 * binding a row reads them ready.
 */
class ItemStoreBinder(private val handler: DelegatingHandler, private val store: ItemStore) {
    private val subtitles: SubtitleProvider by lazy { handler.subtitleProvider() }

    val items: LiveData<List<Any>?> get() = store.items

    /** Call on the main thread; the store keeps at most ItemStoreConfig's size. */
    fun publish(stations: List<Any>) {
        val kept = stations.take(ItemStoreConfig.instance.pageSize)
        for (station in kept) {
            if (station is Radio) station.getSubTitle(subtitles)
        }
        store.items.value = kept
    }
}
