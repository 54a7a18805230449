/*
 * Lays out a grid like GridLayoutManager, except that any Throwable from the superclass child
 * layout is caught and passed to d_2.g instead of being rethrown.
 */
package com.tordato.beldanex.base.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.util.concurrent.d_2

class WrapContentGridLayoutManager : GridLayoutManager {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    /**
     * Builds the manager from a span count alone and passes a null context to the superclass.
     */
    constructor(spanCount: Int) : super(null, spanCount)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Throwable) {
            d_2.g(e)
        }
    }
}
