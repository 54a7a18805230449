/*
 * Shows the playables for one genre and/or country, titled with a name passed in navigation
 * arguments. onViewCreated validates the arguments, wires the playback connection's callbacks,
 * builds the toolbar with up navigation and a list/grid switch, creates the adapter, observes the
 * view model's playables and starts loadPlayables with the parsed ids. onStart connects the
 * playback connection, registers the broadcast receiver and adds the registry listener, and onStop
 * undoes them in reverse order, so these sources only act while the screen is started. The
 * playback callbacks, the registry listener and the post-load hook all just redraw radiosAdapter.
 */
package com.tordato.beldanex.screens.world.filterlist

import analytics.AnalyticsManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import app.events.BroadcastHelper as LocalBroadcasts
import com.tordato.beldanex.R
import com.tordato.beldanex.databinding.CrFragmentWorldPlayablesFilterListBinding
import com.facebook.internal.ScreenEventReceiver
import com.tappx.a.E3
import extensions.autoCleared
import extensions.launchOnLoadWhenStarted
import lists.StationLists.createAdapter as createPlayablesAdapter
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import listing.ListPresentationType as ListingType
import lists.PlayablesListAdapter
import media.MediaBrowserConnection
import prefs.PrefUtils as PreferencesHelper
import registry.ListenerRegistry
import tracking.EventLogger
import v4.ListingTypeMenuController

class WorldPlayablesFilterListFragment : Fragment() {
    private var binding: CrFragmentWorldPlayablesFilterListBinding by autoCleared()
    @JvmField var isInitialized = false
    /** What plays now (set by the playback connection), so its row can be marked. */
    @JvmField var playbackController: model.Playable? = null
    /**
     * Set in onViewCreated, which runs before onStart calls connect on it.
     */
    private lateinit var mediaBrowserConnection: MediaBrowserConnection
    /**
     * Parsed from arguments with toLongOrNull: "12" gives 12, while a null or non-numeric string
     * gives null, as does a missing arguments bundle.
     */
    private var genreId:Long?=null
    private var countryId:Long?=null
    /**
     * Used as the toolbar title; stays null when no arguments were passed.
     */
    private var listName:String?=null
    @JvmField var radiosAdapter: PlayablesListAdapter?=null
    private lateinit var listingTypeMenuController: ListingTypeMenuController
    val analyticsManager: AnalyticsManager by lazy { AnalyticsManager.instance }
    private val viewModel: WorldPlayablesFilterListViewModel by viewModels {
        WorldPlayablesFilterListViewModel.Factory(requireActivity().application)
    }
    /**
     * Held as a field so onStop removes the same listener instance that onStart added.
     */
    private val listenerRegistry: ListenerRegistry by lazy { ListenerRegistry.instance }
    private val registryListener = ListenerRegistry.Listener { radiosAdapter?.notifyDataSetChanged() }
    private val receiver = ScreenEventReceiver(this, 27)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentWorldPlayablesFilterListBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            // Set before any value is read from the bundle.
            bundle.classLoader = WorldPlayablesFilterListFragmentArgs::class.java.classLoader
            // Each key must be present or the fragment throws; the genre and country values may
            // still be null, and only argName must be non-null.
            if (!bundle.containsKey("argGenreId")) {
                throw IllegalArgumentException("Required argument \"argGenreId\" is missing and does not have an android:defaultValue")
            }
            val argGenreId = bundle.getString("argGenreId")
            if (!bundle.containsKey("argCountryId")) {
                throw IllegalArgumentException("Required argument \"argCountryId\" is missing and does not have an android:defaultValue")
            }
            val argCountryId = bundle.getString("argCountryId")
            if (!bundle.containsKey("argName")) {
                throw IllegalArgumentException("Required argument \"argName\" is missing and does not have an android:defaultValue")
            }
            val argName = bundle.getString("argName")
                ?: throw IllegalArgumentException("Argument \"argName\" is marked as non-null but was passed a null value.")
            val navArgs = WorldPlayablesFilterListFragmentArgs(argGenreId, argCountryId, argName)
            genreId = navArgs.argGenreId?.toLongOrNull()
            countryId = navArgs.argCountryId?.toLongOrNull()
            listName = navArgs.argName
        }
        val connection = MediaBrowserConnection(view.context.applicationContext)
        mediaBrowserConnection = connection
        // The callbacks keep only weak references to the fragment; once it is collected, get()
        // returns null and the callback does nothing.
        val reference = WeakReference(this)
        connection.onRadioError = { reference.get()?.radiosAdapter?.notifyDataSetChanged() }
        val reference1 = WeakReference(this)
        mediaBrowserConnection.registerCallback { reference1.get()?.radiosAdapter?.notifyDataSetChanged() }

        val toolbar = binding.toolbar
        // Shared by the navigation icon and a tap anywhere on the toolbar.
        val navigateUp = { view.findNavController().navigateUp() }
        toolbar.setNavigationIcon(R.drawable.cr_ic_arrow_back)
        toolbar.setNavigationOnClickListener { navigateUp() }
        toolbar.setOnClickListener { navigateUp() }
        toolbar.inflateMenu(R.menu.cr_menu_world_filter_list)
        toolbar.title = listName
        // navigateUp's Boolean result becomes the menu item's handled flag.
        toolbar.menu.findItem(R.id.action_filter_list_up).setOnMenuItemClickListener { view.findNavController().navigateUp() }
        val firstTypeItem = toolbar.menu.findItem(R.id.action_change_list_presentation_linear)
        val secondTypeItem = toolbar.menu.findItem(R.id.action_change_list_presentation_grid)
        listingTypeMenuController = ListingTypeMenuController(firstTypeItem, secondTypeItem)
        // Switching between the two menu items updates the adapter's grid mode and reports the new
        // mode through a SwitchCallback.
        listingTypeMenuController.onListingTypeChanged = { isGrid -> radiosAdapter?.isGrid = isGrid }
        listingTypeMenuController.callback = { app.callbacks.SwitchCallback(this, 0).onLayoutModeChanged(it == ListingType.GRID) }
        toolbar.visibility = View.VISIBLE

        val adapter = createPlayablesAdapter(requireContext(), binding.rvRadiosList)
        launchOnLoadWhenStarted { radiosAdapter?.notifyDataSetChanged() }
        adapter.onItemClickListener = E3(this, 11)
        radiosAdapter = adapter
        // Not fixed, so the recycler re-measures when contents or layout mode change.
        binding.rvRadiosList.setHasFixedSize(false)
        // Read from preferences before any items arrive, so the first layout and the menu already
        // match the stored mode.
        val isGrid = isGridLayout()
        listingTypeMenuController.setListingTypeItems(isGrid)
        radiosAdapter?.isGrid = isGrid

        val observerContext = requireContext()
        // The context is captured once at view creation and passed with each new list.
        viewModel.playables.observe(viewLifecycleOwner) { radiosAdapter?.setItems(observerContext, it) }
        val model = viewModel
        // Copied into locals so the coroutine loads with the ids as they were at launch; in
        // viewModelScope it runs until the view model is cleared, not the view.
        val genreId = genreId
        val countryId = countryId
        model.viewModelScope.launch(Dispatchers.Main) { model.loadPlayables(genreId, countryId) }

        val analytics = analyticsManager
        // Logged once per created view, unlike the other world screens, which log on every resume.
        nf.d_2.a.a("viewedWorldRadiosByAnyList()")
        EventLogger.logEvent(null, "V2_VIEWED_WORLD_RADIOS_BY_X_LIST", analytics.tracker)
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
        LocalBroadcasts.register(requireContext(), receiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        listenerRegistry.addListener(registryListener)
    }
    override fun onStop() {
        super.onStop()
        // Teardown runs in reverse order of onStart, disconnecting last.
        listenerRegistry.removeListener(registryListener)
        LocalBroadcasts.unregister(requireContext(), receiver)
        mediaBrowserConnection.disconnect()
    }

    /**
     * The preference defaults to true, which means grid, and the when maps the result straight
     * back, so this returns the stored Boolean.
     */
    private fun isGridLayout():Boolean{
        val application = requireActivity().application
        val listingType = if (PreferencesHelper.getBoolean(application, R.string.cr_pref_key_list_presentation_type, true)) {
            ListingType.GRID
        } else {
            ListingType.LIST
        }
        return when(listingType){
            ListingType.LIST -> false
            ListingType.GRID -> true
        }
    }


}
