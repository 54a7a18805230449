/*
 * Shows a two-button toggle in which the visible, selected button marks the current choice and the
 * other button is hidden. The constructor inflates the layout into the view itself and looks up
 * both buttons. It throws if either button is absent. It then applies the initial state without
 * notifying anyone and attaches click listeners. setListTypeSelected is the only code here that
 * changes the state, and it calls the registered listener only when its caller asks it to.
 */
package com.tordato.beldanex.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageButton
import com.tordato.beldanex.R
import headerviews.ListingTypeClickListener
import headerviews.OnListTypeSelectedListener
import uiutils.ContextExtensions
import viewbindings.ListingTypeBinding
import viewlookup.ViewFinder

class ListingTypeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0, 0) {
    /**
     * True when the first button's choice is active. It starts false, so after construction the
     * second button is the one shown.
     */
    @JvmField
    var selectedFirst: Boolean = false

    @JvmField
    var listTypeListener: OnListTypeSelectedListener? = null

    @JvmField
    val binding: ListingTypeBinding

    init {
        val inflater = ContextExtensions.layoutInflater(context)
        inflater.inflate(R.layout.view_listing_type, this)

        // The second button is only looked up once the first one was found
        val firstButton = ViewFinder.findChildViewById(R.id.ib_listing_grid, this) as ImageButton?
        val secondButton =
            if (firstButton != null) ViewFinder.findChildViewById(R.id.ib_listing_list, this) as ImageButton? else null
        // The second button is never looked up when the first is missing, so with neither present
        // the message names ib_listing_grid.
        if (firstButton == null || secondButton == null) {
            val missingId = if (firstButton == null) R.id.ib_listing_grid else R.id.ib_listing_list
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
        this.binding = ListingTypeBinding(this, firstButton, secondButton)

        // Passing false keeps construction silent, since no listener can have been registered yet.
        setListTypeSelected(this.selectedFirst, false)

        secondButton.setOnClickListener(ListingTypeClickListener(this, 0))
        firstButton.setOnClickListener(ListingTypeClickListener(this, 1))
    }

    /**
     * Example: (true, true) deselects and hides the second button, then shows and selects the
     * first, then calls the listener with true. (false, false) does the reverse and skips the
     * listener.
     */
    fun setListTypeSelected(first: Boolean, isFromListener: Boolean) {
        this.selectedFirst = first

        if (first) {
            (this.binding.secondButton as ImageButton).isSelected = false
            (this.binding.secondButton as ImageButton).visibility = INVISIBLE
            val firstButton = this.binding.firstButton as ImageButton
            firstButton.isSelected = true
            firstButton.visibility = VISIBLE
        } else {
            (this.binding.secondButton as ImageButton).isSelected = true
            (this.binding.secondButton as ImageButton).visibility = VISIBLE
            val firstButton = this.binding.firstButton as ImageButton
            firstButton.isSelected = false
            firstButton.visibility = INVISIBLE
        }

        if (isFromListener && this.listTypeListener != null) {
            this.listTypeListener!!.onListTypeSelected(first)
        }
    }

    /**
     * Forwards the enabled state to both buttons, so they stop taking clicks together with the
     * container.
     */
    override fun setEnabled(enabled: Boolean) {
        (this.binding.secondButton as ImageButton).setEnabled(enabled)
        (this.binding.firstButton as ImageButton).setEnabled(enabled)
        super.setEnabled(enabled)
    }

    @JvmName("setOnListTypeSelected")
    fun setOnListTypeSelected(listener: OnListTypeSelectedListener?) {
        this.listTypeListener = listener
    }

    companion object {
        @JvmField
        val defaultType: Int = 0
    }
}
