package ads

import android.view.ViewGroup

/** Owner of the container a loaded banner view is put in. */
interface AdContainerHost {
    val container: ViewGroup?
}
