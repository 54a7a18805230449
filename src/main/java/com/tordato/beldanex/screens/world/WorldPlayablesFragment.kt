/*
 * Shows world stations under a search and list-type header, in a RecyclerView whose ConcatAdapter
 * puts a header adapter before a station adapter. onCreateView binds the required views.
 * onViewCreated wires the header, adapters, grid layout manager, media browser connection and the
 * view-model observer. onViewCreated runs before onStart, so the lateinit connection already
 * exists when onStart connects it. onStart and onStop pair up connecting and disconnecting the
 * connection, registering and unregistering the broadcast receiver, and adding and removing the
 * billing listener.
 */
package com.tordato.beldanex.screens.world

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.BillingStateListener
import app.events.BroadcastHelper
import callbacks.ConnectionCallback
import callbacks.ListTypeCallback
import clicklisteners.ClickAction
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.facebook.appevents.AppAccessor
import com.facebook.internal.ScreenEventReceiver
import app.util3.CommonUtils
import app.bridge.ComponentHolder
import databinding.CrFragmentWorldPlayablesBinding
import drawables.DrawableLoader
import errors.ErrorReporter
import headeractions.HeaderAction
import java.lang.ref.WeakReference
import listing.ListPresentationType
import model.Playable as ListLoader
import logging.Logger
import app.dispatch2.MediaParser
import media.MediaBrowserConnection
import observers.FunctionObserver
import observers.PlayablesCallback
import prefs.PrefUtils as PreferenceUtils
import stationevents.StationClickHandler
import app.ui.list.StationListAdapter
import viewmodels.AppUnlockViewModel
import viewlookup.ViewFinder as ViewLookup
import app.ui.state.PlayablesViewModel
import worldscreen.WorldHeaderAdapter
import worldscreen.WorldPlayablesActions
import worldscreen.WorldSpanSizeLookup

class WorldPlayablesFragment : Fragment() {
    /**
     * Assigned in onViewCreated; until then it is null.
     */
    var adapter: StationListAdapter? = null
    lateinit var mediaBrowserConnection: MediaBrowserConnection
    var initialized = false
    lateinit var loader: ListLoader

    val eventTracker = AppAccessor.application().getEventTracker()
    val billingManager = AppAccessor.application().getBillingManager()
    private var binding: CrFragmentWorldPlayablesBinding by CommonUtils.autoCleared(this)
    val viewModel: AppUnlockViewModel by activityViewModels()
    /**
     * Scoped to this fragment and built by the WorldPlayablesActions factory, whereas viewModel
     * above is shared with the activity.
     */
    val playablesViewModel: PlayablesViewModel by viewModels(factoryProducer = WorldPlayablesActions(this, 1))
    // Row clicks (MultiTypeHandler as PlayableClickListener) play and toggle favourites through these
    val playbackViewModel = activityViewModels<app.playback.PlaybackViewModel>()
    val favoritesViewModel = activityViewModels<favorites.StationFavoritesViewModel>()
    /**
     * The listener and receiver are created once per fragment, so onStop removes the same
     * instances that onStart added.
     */
    val stateListener = BillingStateListener(this, 11)
    val broadcastReceiver = ScreenEventReceiver(this, 26)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout and resolve its required child views
        val view = inflater.inflate(R.layout.cr_fragment_world_playables, container, false)
        // Tracks the lookup being attempted, so the exception names the first missing view.
        var missingId = R.id.tmw_activity_header
        val header = ViewLookup.findChildViewById(R.id.tmw_activity_header, view) as MainActivityDynamicHeader?
        if (header != null) {
            missingId = R.id.pb_podcasts
            val progressBar = ViewLookup.findChildViewById(R.id.pb_podcasts, view) as ProgressBar?
            if (progressBar != null) {
                missingId = R.id.rv_world_playables
                val recyclerView = ViewLookup.findChildViewById(R.id.rv_world_playables, view) as RecyclerView?
                if (recyclerView != null) {
                    missingId = R.id.tv_podcasts_message
                    val textView = ViewLookup.findChildViewById(R.id.tv_podcasts_message, view) as TextView?
                    if (textView != null) {
                        binding = CrFragmentWorldPlayablesBinding(
                            view as ConstraintLayout,
                            header,
                            progressBar,
                            recyclerView,
                            textView
                        )
                        // Reached only when all four child views exist.
                        return binding.rootView
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        val tracker = eventTracker
        Logger.instance.debug("viewedWorldRadiosMainTop()")
        // Logged on every resume, so returning to this screen counts as another view.
        AnalyticsLogger.logEvent(null, "V2_VIEWED_WORLD_MAIN_TOP", tracker.analyticsContext)
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
        // Registered here and unregistered in onStop, so the two broadcast actions arrive only
        // while the fragment is started.
        BroadcastHelper.registerActions(
            requireContext(),
            broadcastReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        billingManager.addListener(stateListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
        BroadcastHelper.unregisterReceiver(requireContext(), broadcastReceiver)
        billingManager.removeListener(stateListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewBinding = binding
        val searchClickListener = ClickAction(this, 25)
        val header = viewBinding.header
        header.setOnSearchClickListener(searchClickListener)
        val onListTypeSelected = ComponentHolder(
            requireActivity().application,
            eventTracker
        )
        header.listingType.setOnListTypeSelected(ListTypeCallback(onListTypeSelected, 5))
        // The preference, which defaults to true, picks GRID or LIST. The when maps ordinal 0 to
        // false and 1 to true, and throws for any other ordinal.
        val ordinal = (if (PreferenceUtils.getBoolean(requireActivity().application, R.string.pref_is_grid_layout, true))
            ListPresentationType.GRID else ListPresentationType.LIST).ordinal
        val listTypeSelected = when (ordinal) {
            0 -> false
            1 -> true
            else -> throw NoWhenBranchMatchedException()
        }
        header.listingType.setListTypeSelected(listTypeSelected, false)

        val headerAdapter = WorldHeaderAdapter(HeaderAction(this, 26))
        val context = requireContext()
        val listConfig = MediaParser.getInstance().getListConfig()
        // !! throws if the placeholder drawable cannot be loaded.
        val placeholder = DrawableLoader.getDrawable(context, R.drawable.ic_station_placeholder)!!
        val stationAdapter = StationListAdapter(
            placeholder,
            listConfig.getColumnCount(),
            listConfig.getTitleStyle(),
            listConfig.getSubtitleStyle(),
            listConfig.getCardStyle()
        )
        adapter = stationAdapter
        stationAdapter.listener = StationClickHandler(this, 9)

        val mergedAdapter = androidx.recyclerview.widget.ConcatAdapter()
        // The configured column count sets the grid's span count. The span lookup receives the
        // merged adapter, the layout manager and the station adapter to size each position.
        val gridLayoutManager = WrapContentGridLayoutManager(listConfig.getColumnCount())
        gridLayoutManager.spanSizeLookup =
            WorldSpanSizeLookup(mergedAdapter, gridLayoutManager, stationAdapter, context)

        val recyclerView = binding.recyclerView
        recyclerView.setHasFixedSize(true) // Perf, disregards height
        recyclerView.setItemViewCacheSize(30) // Perf

        val currentAdapter = adapter
        if (currentAdapter != null) {
            // compact follows the same grid preference and default, and updateLayout applies it
            // before the adapter is attached.
            currentAdapter.compact = PreferenceUtils.getBoolean(getContext(), R.string.pref_is_grid_layout, true)
            currentAdapter.updateLayout(requireContext())
        }

        CommonUtils.observeLifecycle(this, WorldPlayablesActions(this, 0))
        // Adding the header first places its items ahead of the stations in the merged positions.
        mergedAdapter.addAdapter(headerAdapter)
        mergedAdapter.addAdapter(stationAdapter)
        binding.recyclerView.adapter = mergedAdapter
        binding.recyclerView.layoutManager = gridLayoutManager

        // The error and connection callbacks hold the fragment only weakly, so the connection does
        // not keep a destroyed fragment reachable.
        val weakRef = WeakReference(this)
        val connection = MediaBrowserConnection(requireContext())
        connection.errorCallback = ErrorReporter(weakRef)
        connection.setConnectionCallback(ConnectionCallback(weakRef, 10))
        mediaBrowserConnection = connection

        val observerContext = requireContext()
        // Tied to viewLifecycleOwner, so state updates stop reaching PlayablesCallback once the
        // view is destroyed.
        playablesViewModel.state.observe(
            viewLifecycleOwner,
            FunctionObserver(22, PlayablesCallback(13, this, observerContext))
        )

        binding
    }
}
