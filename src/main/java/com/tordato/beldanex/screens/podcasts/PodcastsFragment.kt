/*
 * Shows the podcast list under a header with settings, search and a grid/list toggle, filled from
 * a nav-graph-scoped PodcastsViewModel. onCreateView builds the binding by hand. onViewCreated
 * sets up the header and adapter, requests a refresh and calls observeContent, which subscribes to
 * the podcasts once per view and only when the activity is at least CREATED. onAttach adds a
 * FragmentStartObserver to the activity lifecycle. Loading values go to the activity-scoped view
 * model, and between onStart and onStop broadcasts and the app-state listener redraw the list.
 */
package com.tordato.beldanex.screens.podcasts

import adapters.PodcastsAdapterFactory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.RecyclerView

import app.ui.state.FragmentStartObserver

import appstate.AppStateMonitor

import app.events.BroadcastHelper as LocalBroadcasts

import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.databinding.CrFragmentPodcastsBinding

import events.AppEventBus

import headerstate.HeaderState

import listing.ListPresentationType as ListingType

import listingtype.ListingTypeHandler

import main.MainActivityViewModel as MainViewModel

import navigation.NavigationLookup

import podcastlist.PodcastsAdapter

import podcasts.PodcastItemListener
import podcasts.PodcastsViewModel

import prefs.PrefUtils as PreferenceUtils

import ui.FragmentExt

import viewlookup.ViewFinder as ViewLookup

import kotlin.reflect.KProperty

class PodcastsFragment : Fragment() {
    /**
     * Assigned in onCreateView; only this class can assign it.
     */
    var binding: CrFragmentPodcastsBinding by FragmentExt.bindingDelegate(this)
        private set

    /**
     * Activity-scoped, so other fragments of the activity share it; it receives this screen's
     * loading state.
     */
    private val podcastsViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to the nav graph, so it outlives this fragment while the graph stays on the back
     * stack.
     */
    private val contentViewModel: PodcastsViewModel by navGraphViewModels(R.id.nav_graph) { PodcastsViewModel.Factory }

    /**
     * True once observeContent has subscribed for the current view; onViewCreated resets it to
     * false.
     */
    private var dataRequested = false
    private var podcastsAdapter: PodcastsAdapter? = null

    private val lazyHeaderState = lazy { HeaderState.getInstance() }
    private val lazyEventBus = lazy { AppEventBus.getInstance() }
    private val lazyConnection = lazy { AppStateMonitor.getInstance() }
    private val lazyPreferences = lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cr_fragment_podcasts, container, false)
        // Id of the first required child that is missing, reported in the exception below
        var id = R.id.tmw_activity_header
        // The lookups are nested, so id ends as the first missing view reported below.
        val header = ViewLookup.findChildViewById(R.id.tmw_activity_header, view) as MainActivityDynamicHeader?
        if (header != null) {
            id = R.id.pb_podcasts
            val progressBar = ViewLookup.findChildViewById(R.id.pb_podcasts, view) as ProgressBar?
            if (progressBar != null) {
                id = R.id.rv_podcasts
                val rvPodcasts = ViewLookup.findChildViewById(R.id.rv_podcasts, view) as RecyclerView?
                if (rvPodcasts != null) {
                    id = R.id.tv_podcasts_message
                    val tvMessage = ViewLookup.findChildViewById(R.id.tv_podcasts_message, view) as TextView?
                    if (tvMessage != null) {
                        // Reached only when all four views exist; a root that is not a
                        // RelativeLayout throws ClassCastException.
                        binding = CrFragmentPodcastsBinding(view as RelativeLayout, header, progressBar, rvPodcasts, tvMessage)
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // Both actions go to one receiver, which redraws the list whichever arrives.
        LocalBroadcasts.registerActions(requireContext(), broadcastReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        // Added here and removed in onStop, so the monitor holds the callback only while started.
        lazyConnection.value.addListener(connectionCallback)
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcasts.unregisterReceiver(requireContext(), broadcastReceiver)
        lazyConnection.value.removeListener(connectionCallback)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activityLifecycle = requireActivity().lifecycle
        // If the activity is already started, adding the observer delivers onStart at once. The
        // observer then removes itself, so it retries observeContent only once.
        activityLifecycle.addObserver(FragmentStartObserver(activityLifecycle, this, 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.header.run {
            btnSettings.setOnClickListener { openSettings(this@PodcastsFragment) }
            setOnSearchClickListener { NavigationLookup.findController(this@PodcastsFragment).navigate(R.id.action_search) }

            val listingTypeHandler = ListingTypeHandler(requireActivity().application, lazyHeaderState.value)
            listingType.setOnListTypeSelected { type -> listingTypeHandler.onListTypeSelected(type) }

            // Grid is the default when the preference was never set; the when maps the enum back
            // to the Boolean the toggle takes.
            val selectedType = if (PreferenceUtils.getBoolean(requireActivity().application, R.string.pref_is_grid_layout, true)) ListingType.GRID else ListingType.LIST
            val isGrid = when (selectedType) {
                ListingType.LIST -> false
                ListingType.GRID -> true
            }
            listingType.setListTypeSelected(isGrid, false)
        }

        // The adapter is rebuilt for each view, and its listener receives this fragment.
        podcastsAdapter = PodcastsAdapterFactory.create(requireContext(), binding.rvPodcasts).apply {
            listener = PodcastItemListener(this@PodcastsFragment)
        }

        binding.rvPodcasts.run {
            // Fixed size tells RecyclerView that adapter changes do not resize it; up to 30
            // off-screen item views are cached.
            setHasFixedSize(true)
            setItemViewCacheSize(30)
        }
        podcastsAdapter?.run {
            // Same preference and default as the header toggle, so list and toggle start in the
            // same mode; context!! throws if the fragment is detached.
            useGridLayout = PreferenceUtils.getBoolean(this@PodcastsFragment.context!!, R.string.pref_is_grid_layout, true)
            refresh(requireContext())
        }

        // Only requests fresh data; the observer is attached by observeContent below.
        FragmentExt.launchOnView(this) { contentViewModel.refresh() }
        // A new view has no observer yet, even when an earlier view of this fragment had one.
        dataRequested = false
        observeContent()
        binding
    }

    /**
     * Example: called from onViewCreated with the activity CREATED and dataRequested false, it
     * subscribes and sets the flag; a second call for the same view returns at the flag check.
     */
    fun observeContent() {
        // Returns early until the activity is CREATED and the view exists. Once observation has
        // started, dataRequested makes every later call for this view do nothing.
        if (requireActivity().lifecycle.currentState < Lifecycle.State.CREATED) return
        if (view == null || dataRequested) return
        // Bound to viewLifecycleOwner, so the observer ends with the view and each new view needs
        // its own.
        contentViewModel.podcasts.observe(viewLifecycleOwner) {
            podcastsAdapter?.submitList(it)
        }
        dataRequested = true
        // postValue may be called from any thread and delivers the value on the main thread.
        FragmentExt.launchOnView(this) { contentViewModel.loading.collect { podcastsViewModel.loading.postValue(it) } }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        // Replays the list's layout animation and rebinds every row.
        override fun onReceive(context: Context, intent: Intent) {
            binding.rvPodcasts.scheduleLayoutAnimation()
            podcastsAdapter?.notifyDataSetChanged()
        }
    }

    private val connectionCallback = object : AppStateMonitor.Listener {
        // Does nothing until onViewCreated has created the adapter; then it refreshes the adapter
        // and redraws all rows with the layout animation.
        override fun onAppCanBeUsed() {
            if (podcastsAdapter == null) return
            with(binding) {
                podcastsAdapter!!.refresh(requireContext())

                rvPodcasts.scheduleLayoutAnimation()
                podcastsAdapter!!.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /** The screen's delegated properties, as Kotlin describes them. */
        @JvmField
        val bindingProperties: Array<KProperty<*>> =
            arrayOf(PodcastsFragment::binding, PodcastsFragment::podcastsViewModel, PodcastsFragment::contentViewModel)
    }
}
