package headerstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * State that every tab header shows the same way: the grid/list choice last made in any header,
 * so a header built later (or still on screen in another tab) follows it.
 */
class HeaderState private constructor() {
    private val grid = MutableLiveData<Boolean>()

    /** The last grid (true) / list (false) choice; no value until a header made one. */
    val gridSelected: LiveData<Boolean> get() = grid

    fun setGridSelected(selected: Boolean) {
        grid.postValue(selected)
    }

    companion object {
        @Volatile
        private var instance: HeaderState? = null

        @JvmStatic
        fun getInstance(): HeaderState =
            instance ?: synchronized(this) { instance ?: HeaderState().also { instance = it } }
    }
}
