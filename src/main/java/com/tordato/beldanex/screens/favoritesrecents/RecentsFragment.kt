package com.tordato.beldanex.screens.favoritesrecents

import app.ui.list.StationListAdapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import app.events.BroadcastHelper
import app.zalretix.MultiHolder

import com.tordato.beldanex.R

import lists.StationLists

import main.MainActivityViewModel

import media.playlist.PlaylistParsers

import recents.RecentsViewModel

/**
 * Station list of the recently played stations; a row plays through the shared view model
 * (source "RECENTS"), its heart toggles the favourite (MultiHolder kind 13).
 */
class RecentsFragment : Fragment() {

	val sharedViewModel by activityViewModels<MainActivityViewModel>()
	val viewModel by viewModels<RecentsViewModel>()

	lateinit var adapter: StationListAdapter

	private lateinit var progressBar: ProgressBar
	private lateinit var emptyMessage: TextView

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_home_recents, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val listTitle = view.findViewById<TextView>(R.id.tv_title_list)
		val resultsShortList = view.findViewById<RecyclerView>(R.id.sub_homefragm_rv_favsandrecents)
		emptyMessage = view.findViewById(R.id.tv_home_error_title)
		progressBar = view.findViewById(R.id.pb_home_favorites)

		listTitle.text = getString(R.string.home_recents_text)

		adapter = StationLists.createAdapter(requireContext(), resultsShortList)
		adapter.listener = MultiHolder(this, 13)
		refreshAdapter()

		// Observing with viewLifecycleOwner stops updates once the view is gone.
		viewModel.recents.observe(viewLifecycleOwner) { recents ->
			progressBar.visibility = if (recents == null) View.VISIBLE else View.GONE
			emptyMessage.visibility = if (recents != null && recents.isEmpty()) View.VISIBLE else View.GONE
			adapter.submitStations(requireContext(), recents ?: emptyList())
		}
		viewModel.load()
	}

	override fun onStart() {
		super.onStart()
		BroadcastHelper.registerActions(
			requireContext(), events,
			"com.garlano.mytuner.events.USER_SELECTED_UPDATE",
			"com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
		)
	}

	override fun onStop() {
		super.onStop()
		BroadcastHelper.unregisterReceiver(requireContext(), events)
	}

	/** Grid or list, from the stored choice (grid when unset). */
	fun refreshAdapter() {
		adapter.compact = PlaylistParsers.getPrefBoolean(requireContext(), R.string.pref_is_grid_layout, true)
		adapter.updateLayout(requireContext())
	}

	// A played station or a changed favourite changes the list; a new grid/list choice its layout.
	private val events = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			if (view == null) return
			when (intent.action) {
				"com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> viewModel.load()
				"com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> refreshAdapter()
			}
		}
	}
}
