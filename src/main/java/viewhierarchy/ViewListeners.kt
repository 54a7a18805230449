package viewhierarchy

import android.view.View
import com.facebook.appevents.codeless.internal.ViewHierarchy

/** Reads the click listener a view already has, so a wrapper can still call it. */
object ViewListeners {

    @JvmStatic
    fun getExistingOnClickListener(view: View?): View.OnClickListener? =
        ViewHierarchy.getExistingOnClickListener(view)
}
