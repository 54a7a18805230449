/*
 * Inflates the rater layout without a parent and pulls out its container, throwing a
 * NullPointerException that names rater_container when the layout lacks it.
 */
package com.tordato.beldanex.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.tordato.beldanex.R

/** Views of activity_rater: the root and the container the rater steps go in. */
class RaterBinding(@JvmField val root: FrameLayout, @JvmField val container: FrameLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RaterBinding {
            // With no parent, the root is returned unattached and its own layout_ attributes have
            // no parent to apply to.
            val root = inflater.inflate(R.layout.activity_rater, null, false) as FrameLayout
            val container = root.findViewById<FrameLayout>(R.id.rater_container)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.rater_container))
            return RaterBinding(root, container)
        }
    }
}
