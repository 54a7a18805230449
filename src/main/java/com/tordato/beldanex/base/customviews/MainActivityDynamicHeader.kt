/*
 * Builds the main screen header by inflating a layout chosen from headerVersion, adding it as a
 * child and checking that each required view inside it exists. Lookups are nested so that each
 * runs only after the previous one succeeded. A shared id variable is set to the view about to be
 * searched, so the exception thrown names the first view that is missing. On success it keeps the
 * search bar holder, the listing-type view, the country button and the settings button for the
 * public accessors. The search methods act on the holder's root and do nothing until that root
 * exists.
 */
package com.tordato.beldanex.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.tordato.beldanex.R
import headerviews.MainHeaderVersion
import searchbar.SearchBarHolder
import uiutils.ContextExtensions
import viewlookup.ViewFinder

class MainActivityDynamicHeader : FrameLayout {
    private var layoutBinding: SearchBarHolder? = null
    /**
     * Lateinit and assigned only when init reaches its success path. Reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listingType: ListingTypeView
        private set
    private lateinit var radiofmCountryButton: AppCompatImageButton
    lateinit var btnSettings: ImageButton
        private set

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        this.init()
    }

    private fun init() {
        val inflater = ContextExtensions.layoutInflater(this.context)
        // headerVersion always returns AlternativeWithoutIcon, so only the first branch runs. The
        // empty else would leave every lateinit field unset.
        when (this.headerVersion) {
            MainHeaderVersion.AlternativeWithoutIcon -> {
                // Inflated with attachToRoot false and added afterwards, so header is the inflated
                // layout root and the lookups run against it.
                val header = inflater.inflate(R.layout.view_main_activity_header_without_icon, this, false)
                addView(header)

                // Id of the view being looked up, reported if it is missing
                var missingId = R.id.header_btn_settings
                val settingsButton = ViewFinder.findChildViewById(R.id.header_btn_settings, header) as ImageButton?
                if (settingsButton != null) {
                    missingId = R.id.ib_country
                    val countryButton = ViewFinder.findChildViewById(R.id.ib_country, header) as AppCompatImageButton?
                    if (countryButton != null) {
                        missingId = R.id.header_actions
                        // This container is only checked for presence and is not kept.
                        if ((ViewFinder.findChildViewById(R.id.header_actions, header) as LinearLayout?) != null) {
                            missingId = R.id.header_listing_type
                            val listing = ViewFinder.findChildViewById(R.id.header_listing_type, header) as ListingTypeView?
                            if (listing != null) {
                                missingId = R.id.header_search_bar
                                val searchBar = ViewFinder.findChildViewById(R.id.header_search_bar, header) as View?
                                if (searchBar != null) {
                                    // The search bar's children use their own id variable, and
                                    // their error is reported through the search bar's resources.
                                    var missingSearchBarId = R.id.tv_search_hint
                                    if ((ViewFinder.findChildViewById(R.id.tv_search_hint, searchBar) as TextView?) != null) {
                                        missingSearchBarId = R.id.ib_search
                                        if ((ViewFinder.findChildViewById(R.id.ib_search, searchBar) as ImageButton?) != null) {
                                            missingSearchBarId = R.id.header_search_container
                                            val searchContainer =
                                                ViewFinder.findChildViewById(R.id.header_search_container, searchBar) as FrameLayout?
                                            if (searchContainer != null) {
                                                // The search bar is cast to RelativeLayout. A view
                                                // of another type there raises ClassCastException
                                                // rather than the missing-view error.
                                                this.layoutBinding =
                                                    SearchBarHolder(searchBar as RelativeLayout, searchContainer)
                                                this.listingType = listing
                                                this.radiofmCountryButton = countryButton
                                                this.btnSettings = settingsButton
                                                // This return is the only way past both throws,
                                                // because every path that falls through has a
                                                // missing view.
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

    /**
     * Always null, since nothing in this header supplies an icon view.
     */
    val appIcon: ImageView?
        get() = null

    /**
     * Exposes the private country button and throws if init did not complete.
     */
    val countryButton: ImageButton
        get() = radiofmCountryButton

    /**
     * The listener is set on the search bar, and only once the search bar holder has a root;
     * otherwise it is dropped without notice.
     */
    fun setOnSearchClickListener(listener: OnClickListener?) {
        if (layoutBinding?.root != null) {
            layoutBinding!!.root.setOnClickListener(listener)
        }
    }

    /** Opens the search as a tap on the search bar does (the search listener sits on the bar). */
    fun openSearch() {
        // Does nothing while the holder or its root is null.
        layoutBinding?.root?.performClick()
    }

    private val headerVersion: MainHeaderVersion
        get() = MainHeaderVersion.AlternativeWithoutIcon
}
