/*
 * Shows a favorites list as one section of the home screen. onViewCreated looks up the title,
 * list, empty message and progress bar, then builds a station adapter whose compact mode follows
 * the grid-layout preference. Three LiveData streams of the fragment-scoped view model are each
 * observed by a FragmentObserver told apart by the index 0, 1 or 2. refreshAdapter needs the
 * adapter to be assigned first, because it is lateinit, so it runs only after onViewCreated has
 * created it.
 */
package com.tordato.beldanex.screens.favoritesrecents

import app.ui.list.StationListAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.beldanex.BaseRadioApplication
import app.playback.PlaybackViewModel

import com.tordato.beldanex.R

import common.FragmentObserver
import common.RecommendedViewModel

import app.zalretix.MultiHolder as ItemClickHandler

import lists.StationLists

import main.MainActivityViewModel

import media.playlist.PlaylistParsers

import support.BindingHolder

class RecommendedFragment : Fragment() {

	lateinit var binding: BindingHolder

	val favoritesViewModel by activityViewModels<MainActivityViewModel>()
	/** Plays what a row listener (app.holder.TaggedHolder, tag 12) picks. */
	val mainViewModel = activityViewModels<PlaybackViewModel>()
	val recentsViewModel by viewModels<RecommendedViewModel>()

	lateinit var adapter: StationListAdapter

	private lateinit var listTitle: TextView

	lateinit var progressBar: ProgressBar
	lateinit var emptyMessage: TextView
	private lateinit var resultsShortList: RecyclerView

	private var isGrid = false

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Passing false for attachToRoot leaves adding the view to the container to the fragment
		// manager.
		return inflater.inflate(R.layout.fragment_home_favorites, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// requireViewById throws IllegalArgumentException when the id is absent from the inflated
		// layout, so a layout mismatch fails here.
		listTitle = view.requireViewById(R.id.tv_title_list)
		resultsShortList = view.requireViewById(R.id.sub_homefragm_rv_favsandrecents)
		emptyMessage = view.requireViewById(R.id.tv_home_error_title)
		progressBar = view.requireViewById(R.id.pb_home_favorites)

		BaseRadioApplication.instance
		com.facebook.appevents.AppAccessor.application().c()

		listTitle.text = getString(R.string.home_favorites_text)

		adapter = StationLists.createAdapter(requireContext(), resultsShortList)
		adapter.listener = ItemClickHandler(this, 14)
		// Must follow the adapter assignment above, since refreshAdapter reads the lateinit
		// adapter.
		refreshAdapter()

		// Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
		// a recreated view does not stack duplicate observers.
		recentsViewModel.last_selected_for_recommended_fav.observe(
			viewLifecycleOwner, Observer(FragmentObserver(this, 0))
		)

		recentsViewModel.recommended.observe(
			viewLifecycleOwner, Observer(FragmentObserver(this, 1))
		)

		recentsViewModel.favorites.observe(
			viewLifecycleOwner, Observer(FragmentObserver(this, 2))
		)

		// Fails fast when these views were not bound
		listTitle
		emptyMessage
	}

	fun refreshAdapter() {
		// Defaults to true when the preference was never set; context!! throws if the fragment is
		// not attached.
		val useGrid = PlaylistParsers.getPrefBoolean(context!!, R.string.pref_is_grid_layout, true)
		adapter.compact = useGrid
		// Runs after compact is set so that the layout update sees the new value.
		adapter.updateLayout(requireContext())
	}
}
