package app.cyvarix

import android.view.View
import android.view.ViewGroup
import com.facebook.appevents.codeless.internal.ViewHierarchy
import org.json.JSONArray
import org.json.JSONObject

/** Describes a clicked view: its text and its place in the hierarchy under the root view. */
object ViewHierarchyReader {

    /** The texts of the view and of all views under it, joined by spaces. */
    @JvmStatic
    fun getText(view: View): String {
        val own = ViewHierarchy.getTextOfView(view)
        if (view !is ViewGroup) return own
        val parts = mutableListOf<String>()
        if (own.isNotEmpty()) parts.add(own)
        for (i in 0 until view.childCount) {
            val childText = getText(view.getChildAt(i))
            if (childText.isNotEmpty()) parts.add(childText)
        }
        return parts.joinToString(" ")
    }

    /** The tree under view; the node of clickedView carries is_interacted. */
    @JvmStatic
    fun getDictionary(view: View, clickedView: View): JSONObject {
        val json = JSONObject()
        if (view === clickedView) json.put("is_interacted", true)
        ViewHierarchy.updateBasicInfoOfView(view, json)
        val children = JSONArray()
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                children.put(getDictionary(view.getChildAt(i), clickedView))
            }
        }
        json.put("childviews", children)
        return json
    }
}
