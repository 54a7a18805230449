/*
 * Builds the search screen header by inflating a layout chosen from headerVersion and verifying
 * each required view in nested lookups. Before each lookup it records the id being searched, so a
 * failure throws with the name of the first missing view. The search bar's edit text, back button
 * and container go into a SearchBarViews. The listing-type view, the settings button and the
 * country button go into fields. The editText and backButton getters force-unwrap that binding, so
 * they throw if init never built it.
 */
package com.tordato.beldanex.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.tordato.beldanex.R
import headerviews.SearchHeaderVersion
import searchviews.SearchBarViews
import uiutils.ContextExtensions
import viewlookup.ViewFinder

class SearchDynamicHeaderView : RelativeLayout {
    private var binding: SearchBarViews? = null
    /**
     * Lateinit, so it is readable only after init reached its success path.
     */
    lateinit var listingType: ListingTypeView
        private set
    lateinit var btnSettings: ImageButton
        private set
    private lateinit var radiofmCountryButton: AppCompatImageButton

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        this.init()
    }

    private fun init() {
        val inflater = ContextExtensions.layoutInflater(this.context)
        // headerVersion always yields AlternativeWithoutIcon, so only this branch runs. The empty
        // else would leave the fields and the binding unset.
        when (this.headerVersion) {
            SearchHeaderVersion.AlternativeWithoutIcon -> {
                // attachToRoot is false, so header is the inflated root, which is then added
                // explicitly.
                val header = inflater.inflate(R.layout.view_search_header_dd_v2, this, false)
                addView(header)

                // Id of the view being looked up, reported if it is missing
                var missingId = R.id.header_btn_settings
                val settingsButton = ViewFinder.findChildViewById(R.id.header_btn_settings, header) as ImageButton?
                if (settingsButton != null) {
                    missingId = R.id.ib_country
                    val countryButton = ViewFinder.findChildViewById(R.id.ib_country, header) as AppCompatImageButton?
                    if (countryButton != null) {
                        missingId = R.id.header_actions
                        // Only its presence is required; the container is not stored.
                        if ((ViewFinder.findChildViewById(R.id.header_actions, header) as FrameLayout?) != null) {
                            missingId = R.id.header_listing_type
                            val listing = ViewFinder.findChildViewById(R.id.header_listing_type, header) as ListingTypeView?
                            if (listing != null) {
                                missingId = R.id.header_search_bar
                                val searchBar = ViewFinder.findChildViewById(R.id.header_search_bar, header) as View?
                                if (searchBar != null) {
                                    // Ids inside the search bar are tracked separately and
                                    // reported with the search bar's resources.
                                    var missingSearchBarId = R.id.et_search
                                    val editText = ViewFinder.findChildViewById(R.id.et_search, searchBar) as EditText?
                                    if (editText != null) {
                                        missingSearchBarId = R.id.ib_back
                                        val backButton =
                                            ViewFinder.findChildViewById(R.id.ib_back, searchBar) as ImageButton?
                                        if (backButton != null) {
                                            missingSearchBarId = R.id.header_search_container
                                            val searchContainer =
                                                ViewFinder.findChildViewById(R.id.header_search_container, searchBar) as FrameLayout?
                                            if (searchContainer != null) {
                                                this.binding = SearchBarViews(editText, searchContainer, backButton)
                                                this.listingType = listing
                                                this.radiofmCountryButton = countryButton
                                                this.btnSettings = settingsButton
                                                // Returning here skips both throws. Any path that
                                                // falls through means a view was missing.
                                                return
                                            }
                                        }
                                    }
                                    throw NullPointerException(
                                        "Missing required view with ID: " +
                                            searchBar.resources.getResourceName(missingSearchBarId)
                                    )
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + header.resources.getResourceName(missingId)
                )
            }

            else -> {}
        }
    }

    val editText: EditText
        get() = (binding?.editText as EditText?)!!

    val countryButton: ImageButton
        get() = radiofmCountryButton

    val appIcon: ImageView?
        get() = null

    val backButton: ImageButton
        get() = (binding?.backButton as ImageButton?)!!

    private val headerVersion: SearchHeaderVersion
        get() = SearchHeaderVersion.AlternativeWithoutIcon
}
