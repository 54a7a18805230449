package app.store

import androidx.lifecycle.MutableLiveData

/** A tab's items in memory: null until the first load ended, then the stations the tab shows. */
class ItemStore {
    val items = MutableLiveData<List<Any>?>()
}
