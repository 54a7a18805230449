/*
 * Shows the stations of one region and lets the user play them, switch between grid and list
 * presentation, search, or go back. onViewCreated reads the region id and name from the arguments,
 * sets up the toolbar and station adapter, subscribes the adapter to the view model's stations and
 * starts the first load. Loading runs on the IO dispatcher through loadRegionStations, which runs
 * again when a user-selection broadcast arrives. Between onStart and onStop the fragment keeps the
 * media browser connected and listens for two broadcast actions and for billing events, undoing
 * all three in reverse order.
 */
package com.tordato.beldanex.screens.regions.detail

import lists.StationLists
import analytics.AnalyticsManager as AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation.findNavController
import registry.ListenerRegistry.Listener as BillingEventsListener
import registry.ListenerRegistry as BillingEventsManager
import app.events.BroadcastHelper
import media.MediaBrowserConnection
import callbacks.ConnectionCallback
import com.tordato.beldanex.R
import com.tordato.beldanex.databinding.CrFragmentRegionDetailBinding
import app.beldanex.viewmodel.PlayerConnectionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listing.ListPresentationType as ListingType
import logging.Logger
import prefs.PrefUtils as PreferencesHelpers
import regiondetail.RegionDetailFragmentArgs
import regiondetail.RegionDetailViewModel
import media.PlaybackController as PlayerSessionController
import app.ui.list.StationClickListener
import app.ui.list.StationListAdapter
import tracking.EventTracker
import uistate.Loading
import util.lifecycleToStateFlow
import util.observeLifecycle
import v4.ListingTypeMenuController
import java.lang.ref.WeakReference

class RegionDetailFragment : Fragment() {
    private val analyticsHelper: AnalyticsHelper by lazy { AnalyticsHelper.getInstance() }
    private val appContext by lazy { requireContext().applicationContext }
    @Suppress("PrivatePropertyName")
    private var REGION_ID: Long? = null
    private var REGION_NAME: String? = null
    private var binding by lifecycleToStateFlow<CrFragmentRegionDetailBinding>()
    @JvmField var adapter: StationListAdapter? = null
    /**
     * Set when the user picks a presentation from the toolbar menu and cleared when the
     * presentation-changed broadcast is handled.
     */
    @JvmField var pendingReload: Boolean = false

    private lateinit var listingTypeMenuController: ListingTypeMenuController
    private val viewModel by viewModels<RegionDetailViewModel>(
        factoryProducer = { RegionDetailViewModel.Factory(requireActivity().application) }
    )
    private val eventsListener: BillingEventsManager by lazy { BillingEventsManager.getInstance() }

    private lateinit var mediaBrowserConnection: MediaBrowserConnection
    /**
     * Station taps do nothing while this is null.
     */
    @JvmField var mediaController: PlayerSessionController? = null

    /**
     * A missing preference counts as grid because the default is true; the stored Boolean is
     * mapped to a ListingType and back to a Boolean.
     */
    private fun isGridLayoutSelected(): Boolean {
        val application = requireActivity().application
        val listingType = if (PreferencesHelpers.getBooleanSetting(application, R.string.pref_key_listing_type_grid, true)) {
            ListingType.GRID
        } else {
            ListingType.LIST
        }
        return when (listingType) {
            ListingType.GRID -> true
            ListingType.LIST -> false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentRegionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // mediaBrowserConnection is a lateinit set in onViewCreated, which runs before onStart, so
        // it is ready here; each step is paired with its undo in onStop.
        mediaBrowserConnection.connect()
        BroadcastHelper.registerReceiver(
            requireContext(),
            broadcastReceiver,
            arrayOf(
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
            )
        )
        eventsListener.addListener(billingEventsListener)
    }

    override fun onStop() {
        super.onStop()
        eventsListener.removeListener(billingEventsListener)
        BroadcastHelper.unregisterReceiver(requireContext(), broadcastReceiver)
        mediaBrowserConnection.disconnect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both keys are required, and a missing key or a null name throws; with no arguments at
        // all, the id and name stay null, the toolbar has no title and nothing is loaded.
        arguments?.let { bundle ->
            bundle.classLoader = RegionDetailFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("argRegionId")) {
                throw IllegalArgumentException("Required argument \"argRegionId\" is missing and does not have an android:defaultValue")
            }
            val regionId = bundle.getLong("argRegionId")
            if (!bundle.containsKey("argRegionName")) {
                throw IllegalArgumentException("Required argument \"argRegionName\" is missing and does not have an android:defaultValue")
            }
            val regionName = bundle.getString("argRegionName")
                ?: throw IllegalArgumentException("Argument \"argRegionName\" is marked as non-null but was passed a null value.")
            REGION_ID = regionId
            REGION_NAME = regionName
        }
        mediaBrowserConnection = MediaBrowserConnection(view.context.applicationContext).apply {
            // The fragment is handed over through WeakReference objects, so the connection's
            // listener and callback do not keep it reachable.
            setConnectionListener(PlayerConnectionListener(1, WeakReference(this@RegionDetailFragment)))
        }
        mediaBrowserConnection.registerCallback(ConnectionCallback(WeakReference(this)))
        binding.toolbar.also { toolbar ->
            val navigateUp = { findNavController(view).navigateUp() }
            toolbar.setNavigationIcon(R.drawable.cr_ic_arrow_back)
            toolbar.setNavigationOnClickListener {
                navigateUp()
            }
            // A tap anywhere on the toolbar, not just on the back icon, also goes up.
            toolbar.setOnClickListener {
                navigateUp()
            }
            toolbar.inflateMenu(R.menu.cr_menu_region_detail)
            toolbar.title = REGION_NAME
            toolbar.menu.findItem(R.id.action_search).setOnMenuItemClickListener {
                findNavController(view).navigate(R.id.search_flow_dest)
                true
            }

            listingTypeMenuController = ListingTypeMenuController(
                toolbar.menu.findItem(R.id.action_change_list_presentation_linear),
                toolbar.menu.findItem(R.id.action_change_list_presentation_grid),
            )
            // Only stores the choice and flags a reload; the adapter's layout is switched in
            // broadcastReceiver when the presentation-changed action arrives.
            listingTypeMenuController.callback = { listingType ->
                PreferencesHelpers.setBooleanSetting(
                    requireActivity().application, R.string.pref_key_listing_type_grid, listingType == ListingType.GRID
                )
                pendingReload = true
            }

            toolbar.isVisible = true
        }

        adapter = StationLists.createAdapter(requireContext(), binding.rvRadiosList).apply {
            // Sets the fragment's adapter field to null when the lifecycle callback runs, after
            // which every adapter?. call in this class does nothing.
            observeLifecycle { adapter = null }
            listener = StationClickListener { station, _, _ ->
                analyticsHelper.systemClickedStationItem(
                    station.id.toString(), REGION_ID.toString(), REGION_NAME.orEmpty()
                )
                mediaController?.playStation(station)
            }
        }
        // Not fixed, because the list's size can change with its contents.
        binding.rvRadiosList.setHasFixedSize(false)

        val isGridLayout = isGridLayoutSelected()

        // Example: with no stored preference, isGridLayoutSelected returns true, so the menu shows
        // grid as chosen and the adapter uses the compact layout.
        listingTypeMenuController.setGridLayout(isGridLayout)
        adapter?.isLayoutCompact = isGridLayout
        val context = requireContext()
        viewModel.stations.observe(viewLifecycleOwner) { stations ->
            adapter?.submitStations(context, stations)
        }
        loadRegionStations()
        val analytics = analyticsHelper
        Logger.log("viewedRegionDetail()")
        EventTracker.logEvent(null, "V2_VIEWED_REGION_DETAIL", analytics.tracker)
    }

    /**
     * Cancels any earlier load first so only the newest fetch writes its result, and sets Loading
     * before launching so the state changes at once; with no region id the call does nothing.
     */
    private fun loadRegionStations() {
        REGION_ID?.let { regionId ->
            val model = viewModel
            model.loadJob?.cancel(null)
            model.stationsState.value = Loading
            model.loadJob = model.viewModelScope.launch(Dispatchers.IO) {
                model.fetchStations(regionId)
            }
        }
    }

    /**
     * Any billing event redraws every station row.
     */
    private val billingEventsListener = BillingEventsListener {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Actions other than the two registered in onStart are ignored.
     */
    private val broadcastReceiver: (Context, Intent) -> Unit = { _, intent ->
        when (intent.action) {
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                loadRegionStations()
            }
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                pendingReload = false
                adapter?.isLayoutCompact = isGridLayoutSelected()
            }
        }
    }

}
