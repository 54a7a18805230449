/*
 * Checks the listing-type toggle and two headers built around it, using an AppCompat-themed
 * context. At first only the second button shows. Tapping it reports true, shows the first button
 * as selected and hides the second; tapping the first then reports false and shows the second
 * again. Selecting from code with false as the second argument changes the selection without
 * telling the listener.
 */
package com.tordato.beldanex.base.customviews

import android.view.View
import androidx.appcompat.R as AppCompatR
import android.view.ContextThemeWrapper
import com.tordato.beldanex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListingTypeViewTest {
    /**
     * The views are inflated under Theme_AppCompat through this wrapper around the application
     * context.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), AppCompatR.style.Theme_AppCompat)

    @Test
    fun tapOnVisibleButtonSwitchesAndReports() {
        val view = ListingTypeView(context, null)
        val picked = mutableListOf<Boolean>()
        view.setOnListTypeSelected { picked += it }
        val first = view.binding.firstButton
        val second = view.binding.secondButton
        assertEquals(R.id.ib_listing_grid, first.id)
        assertEquals(View.VISIBLE, second.visibility)
        assertEquals(View.INVISIBLE, first.visibility)

        second.performClick()
        assertEquals(listOf(true), picked)
        assertEquals(View.VISIBLE, first.visibility)
        assertTrue(first.isSelected)
        assertEquals(View.INVISIBLE, second.visibility)

        first.performClick()
        assertEquals(listOf(true, false), picked)
        assertEquals(View.VISIBLE, second.visibility)
    }

    @Test
    fun selectionFromCodeStaysSilent() {
        val view = ListingTypeView(context, null)
        var told = false
        view.setOnListTypeSelected { told = true }
        // With false as the second argument, selectedFirst still becomes true, but the listener is
        // never called.
        view.setListTypeSelected(true, false)
        assertTrue(view.selectedFirst)
        assertFalse(told)
    }

    @Test
    fun mainHeaderInflatesItsLayoutAndHandsOutTheToggle() {
        val header = MainActivityDynamicHeader(context, null)
        // The header exposes the toggle and settings button from its inflated layout under these
        // ids. A click on the search bar reaches the listener set through
        // setOnSearchClickListener.
        assertEquals(R.id.header_listing_type, header.listingType.id)
        assertEquals(R.id.header_btn_settings, header.btnSettings.id)
        var clicked = false
        header.setOnSearchClickListener { clicked = true }
        header.findViewById<View>(R.id.header_search_bar)!!.performClick()
        assertTrue(clicked)
    }

    @Test
    fun searchHeaderGivesFieldAndBackButton() {
        val header = SearchDynamicHeaderView(context, null)
        // The search header hands out its text field and back button from its own layout.
        assertEquals(R.id.et_search, header.editText.id)
        assertEquals(R.id.ib_back, header.backButton.id)
    }
}
