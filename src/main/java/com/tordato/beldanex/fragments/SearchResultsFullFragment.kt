/*
 * Shows a full page of search results, taken from the current result of the shared
 * SearchViewModel, as either a grid or a list. onViewCreated reads the arguments to pick the
 * toolbar title, builds the toolbar menu, the listing-type menu controller and the results list
 * controller, then applies the stored grid preference to both. All four view-model streams and
 * both broadcast actions lead to refreshing the list controller, and the layout broadcast first
 * re-reads the preference. The media browser connection is created in onViewCreated and then
 * connected in onStart and disconnected in onStop, so onViewCreated must run before onStart.
 */
package com.tordato.beldanex.fragments

import analytics.AnalyticsLogger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.state.FragmentStartObserver
import broadcast.registerActions
import broadcast.unregisterActions
import com.tordato.beldanex.R
import com.tordato.beldanex.databinding.CrFragmentSearchResultsFullBinding
import com.facebook.appevents.AppAccessor
import fragments.ContentFragment
import kotlinx.coroutines.launch
import listing.ListPresentationType as ListingType
import media.MediaBrowserConnection
import metadata.NotificationMetadata
import navigation.SearchResultsFullFragmentArgs
import result.Success
import search.SearchResults
import search.SearchResultsController
import search.SearchViewModel
import searchlist.resultsSuggestionsController
import media.playlist.PlaylistParsers
import strings.StringChecker
import util.addBackPressedHandler
import util.lifecycleToStateFlow as createLifecycleStateHolder
import v4.ListingTypeMenuController

class SearchResultsFullFragment : Fragment(), ContentFragment {

    /**
     * Written in onCreateView through the lifecycle-bound delegate and read in onViewCreated for
     * the toolbar and the results list.
     */
    private var binding: CrFragmentSearchResultsFullBinding by createLifecycleStateHolder()

    /**
     * Assigned in onViewCreated; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var listingTypeMenuController: ListingTypeMenuController
    /**
     * Nullable so that observers and broadcasts arriving before onViewCreated assigns it do
     * nothing.
     */
    private var resultsListController: SearchResultsController? = null

    val viewModel: SearchViewModel by viewModels(
        factoryProducer = { defaultViewModelProviderFactory }
    )
    private var resultsState: NotificationMetadata? = null

    private lateinit var mediaBrowserConnection: MediaBrowserConnection

    private var analyticsLogger: AnalyticsLogger? = null
    private var isReady = false
    /**
     * Stays -1 until onViewCreated reads the arguments, where a missing key becomes 0; only 1 and
     * 2 produce a toolbar title.
     */
    private var contentType = -1

    /**
     * Registered in onStart and unregistered in onStop, so actions are handled only while the
     * fragment is started.
     */
    private val broadcastAction = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The layout action re-reads the stored preference, while the user-selected action
            // only refreshes the list.
            when (intent.action) {
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" ->
                    updateListingType(isGridLayout)
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" ->
                    resultsListController?.refresh(context)
            }
        }
    }

    /**
     * The preference defaults to true, so with nothing stored the result is GRID, which maps to
     * true.
     */
    private val isGridLayout: Boolean
        get() {
            val application = requireActivity().application
            val listingType =
                if (PlaylistParsers.getPrefBoolean(application, R.string.pref_is_grid_layout, true)) {
                    ListingType.GRID
                } else {
                    ListingType.LIST
                }
            return when (listingType) {
                ListingType.LIST -> false
                ListingType.GRID -> true
            }
        }

    /**
     * Keeps the menu selection and the controller's mode in step before redrawing; it is called
     * both from the menu callback and from the layout broadcast.
     */
    private fun updateListingType(isGrid: Boolean) {
        listingTypeMenuController.setGridSelected(isGrid)
        resultsListController?.isGrid = isGrid
        resultsListController?.refresh(requireContext())
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
     * Calling this before onCreateView fails because the view lifecycle owner does not exist yet.
     */
    private fun observeViewModel() {
        // Captured once for the search results observer, while the other observers call
        // requireContext on each emission.
        val context = requireContext()
        viewModel.searchResults.observe(viewLifecycleOwner) { state ->
            if (state is Success<*>) {
                resultsListController?.refresh(context)
            }
        }
        viewModel.favorites.observe(viewLifecycleOwner) {
            resultsListController?.refresh(requireContext())
        }
        viewModel.currentPlayable.observe(viewLifecycleOwner) {
            resultsListController?.refresh(requireContext())
        }
        viewModel.playbackState.observe(viewLifecycleOwner) {
            resultsListController?.refresh(requireContext())
        }
    }

    override fun observeContent() = observeViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_results_full, container, false)
        binding = CrFragmentSearchResultsFullBinding.bind(view)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
        requireContext().registerActions(
            broadcastAction,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterActions(broadcastAction)
        mediaBrowserConnection.disconnect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsLogger = AppAccessor.application().analyticsLogger

        // Obtain our arguments
        arguments?.let {
            // The class loader is set on the bundle before any value is read from it.
            it.classLoader = SearchResultsFullFragmentArgs::class.java.classLoader
            contentType = if (it.containsKey("contentType")) {
                it.getInt("contentType")
            } else {
                0
            }
        }

        // A single snapshot is taken here: anything other than Success gives a null query, and the
        // check is skipped.
        val searchState = viewModel.searchResults.value
        val resultTypeState: SearchResults? =
            when (searchState) {
                is Success<*> -> {
                    searchState.data as SearchResults?
                }
                else -> null
            }
        val query = resultTypeState?.query
        query?.let {
            StringChecker.check(it)
        }

        // A new connection is made for each created view and replaces the one held before.
        mediaBrowserConnection = MediaBrowserConnection(requireContext())
        viewLifecycleOwner.lifecycle.let { it.addObserver(FragmentStartObserver(it, this, 3)) }

        with(binding.toolbar) {
            inflateMenu(R.menu.main)

            // For example, contentType 1 gives the discover-stations title, 2 gives the popular
            // title, and 0 or -1 leaves the title empty.
            title = when (contentType) {
                1 -> getString(R.string.activity_search_discover_stations_title)
                2 -> getString(R.string.discover_popular_priority)
                else -> ""
            }

            visibility = View.VISIBLE

            // Hands the press to the activity's back dispatcher; if the context is not a
            // ComponentActivity, nothing happens.
            val goBack = {
                (context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
            }
            setNavigationIcon(R.drawable.ic_chevron_left_24x24_px)
            setNavigationOnClickListener { goBack() }
            setOnClickListener { goBack() }

            // The menu must be inflated first, because a null result from findItem would throw
            // when assigned to the non-null MenuItem type.
            val btnGroup: MenuItem =
                menu.findItem(R.id.action_list_selector_buttons)
            val computationAction: MenuItem =
                menu.findItem(R.id.action_toggle_grid)
            listingTypeMenuController = ListingTypeMenuController(btnGroup, computationAction)
            listingTypeMenuController.onListingTypeChanged = { isGrid ->
                updateListingType(isGrid)
            }
        }

        val controller = resultsSuggestionsController(requireContext(), binding.resultsFullList)
        addBackPressedHandler { findNavController().navigateUp() }
        controller.isGrid = false
        controller.onItemClick = { mediaBrowserConnection.play(it) }
        resultsListController = controller

        val isGrid = isGridLayout
        listingTypeMenuController.setGridSelected(isGrid)
        resultsListController?.isGrid = isGrid
    }
}
