/*
 * Hosts the search tab's dynamic header. onCreateView requires the header view, throwing with its
 * resource name if it is absent, and keeps the root and the header in a MultiTypeHandler binding.
 * onViewCreated wires the settings button and the search click to listeners, connects the
 * list-type selector to a ComponentHolder built from the application and primarySource, and then
 * sets the selector from the grid-layout preference. binding stays null until onCreateView has
 * run, and onViewCreated depends on that order through its !! access.
 */
package com.tordato.beldanex.screens.home.nearme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import viewlookup.ViewFinder as ViewBindingUtils

import clicks.FragmentClickListener

import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader

import common.ListTypeListener

import app.bridge.ComponentHolder

import headers.SettingsClickListener

import listing.ListPresentationType as ListPresentation

import main.MainActivityViewModel

import nearme.NearMeProviders

import media.playlist.PlaylistParsers

import app.beldanex.handlers.MultiTypeHandler

class NearMeWithSearchFragment : Fragment() {

	private var binding: MultiTypeHandler? = null
	private val searchViewModel by activityViewModels<MainActivityViewModel>()

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		val layout = inflater.inflate(R.layout.fragment_mainactivity_tab_search, container, false)
		val header = (ViewBindingUtils.findChildViewById(R.id.tmw_activity_header, layout) as MainActivityDynamicHeader?)
			?: throw NullPointerException("Missing required view with ID: ${layout.resources.getResourceName(R.id.tmw_activity_header)}")
		// Stores the binding before returning its root, which onViewCreated then reads.
		return MultiTypeHandler(layout as RelativeLayout, header).also {
			binding = it
		}.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		(binding!!.tmwActivityHeader as MainActivityDynamicHeader).let { header ->

			header.btnSettings.setOnClickListener(SettingsClickListener(3, this, header))

			header.setOnSearchClickListener(FragmentClickListener(this, 6))

			val viewModel = ComponentHolder(requireActivity().application, primarySource)

			header.listingType.setOnListTypeSelected(ListTypeListener(viewModel, 2))

			// Unset preference counts as grid (true).
			val useGrid = PlaylistParsers.getPrefBoolean(requireActivity().application, R.string.pref_is_grid_layout, true)
			val listStyle = if (useGrid) ListPresentation.GRID else ListPresentation.LIST
			// Maps enum position 0 to false and 1 to true; any other position throws. For example,
			// with the preference unset, useGrid is true, GRID is chosen, and GRID's position
			// gives the selector flag.
			val selected = when (listStyle.ordinal) {
				0 -> false
				1 -> true
				else -> throw NoWhenBranchMatchedException()
			}
			header.listingType.setListTypeSelected(selected, false)
		}
	}

	/**
	 * Resolved lazily, on first use when onViewCreated builds the ComponentHolder.
	 */
	private val primarySource by lazy(NearMeProviders.primarySource)
	private val secondarySource by lazy(NearMeProviders.secondarySource)
}
