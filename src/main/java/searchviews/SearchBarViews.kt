package searchviews

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton

/** Editable search bar of the search header. */
class SearchBarViews(
    @JvmField val editText: EditText,
    @JvmField val searchContainer: FrameLayout,
    @JvmField val backButton: ImageButton
)
