/*
 * Shows the list of regions in a RecyclerView and sends the user on from it. Region data comes
 * from a view model owned by the parent fragment. The header's settings and search actions go to a
 * picker view model shared across the activity. onViewCreated builds the adapter and then calls
 * observeRegions, which subscribes to the regions LiveData at most once per fragment instance and
 * only while a view exists. Picking a row logs the choice and navigates to the region detail
 * screen with the region's id and name.
 */
package com.tordato.beldanex.screens.regions

import analytics.AnalyticsManager as AnalyticsHelper
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.tordato.beldanex.databinding.CrFragmentRegionsListBinding
import logging.Logger
import picker.RegionsPickerViewModel
import app.regions.FragmentResetLambda
import app.regions.RegionsAdapter
import app.regions.RegionsViewModel
import app.ui.state.FragmentStartObserver
import tracking.EventTracker
import api.ApiProvider
import factory.ViewModelFactory
import model.RegionData
import repository.RegionsRepository
import util.lifecycleToStateFlow
import util.observeLifecycle
import kotlin.reflect.KProperty

class RegionsListFragment : Fragment() {

    private val analyticsHelper: AnalyticsHelper by lazy { AnalyticsHelper.instance }
    private val locationRegionsHelper by lazy { LocationRegionsHelper.getInstance() }
    private var binding by lifecycleToStateFlow<CrFragmentRegionsListBinding>()
    var adapter: RegionsAdapter? = null
    var isObservingLiveData = false

    private val regionsViewModel by activityViewModels<RegionsPickerViewModel>()
    /**
     * Owned by the parent fragment rather than this one, so the same list view model is reused for
     * as long as the parent lives; the factory runs only when no instance exists yet.
     */
    private val listViewModel by viewModels<RegionsViewModel>(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { ViewModelFactory(RegionsRepository(ApiProvider.instance), 1) }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activityLifecycle = requireActivity().lifecycle
        // Waits for the activity to reach STARTED, runs once, then unregisters. If the activity is
        // already started, onStart fires right away during addObserver, while view is still null.
        activityLifecycle.addObserver(FragmentStartObserver(activityLifecycle, this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentRegionsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun observeRegions() {
        // Returns quietly before the activity is CREATED or while the fragment has no view,
        // because reading viewLifecycleOwner below throws when there is no view.
        if (requireActivity().lifecycle.currentState < Lifecycle.State.CREATED) return
        if(view == null) return
        // Only the first call that passes the checks above attaches observers; later calls return
        // here, so the LiveData never gets a second observer refreshing the list twice.
        if(!isObservingLiveData) {
            isObservingLiveData = true
        } else {
            return
        }

        // Each emission replaces the adapter's whole list and redraws every row; a value that is
        // not a List, or a null adapter, leaves the screen unchanged.
        listViewModel.regions.observe(viewLifecycleOwner) { regions -> (regions as? List<RegionData>)?.let { adapter?.regions = it; adapter?.notifyDataSetChanged() } }
        observeLifecycle(FragmentResetLambda(this, 1))
    }

    /**
     * Logs the view event on every resume, so returning to this list from the detail screen counts
     * as another view.
     */
    override fun onResume() {
        super.onResume()
        val analytics = analyticsHelper
        Logger.log("viewedRegionList()")
        EventTracker.logEvent(null, "V2_VIEWED_REGION_LIST", analytics.tracker)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.header.also {
            it.btnSettings.setOnClickListener {
                regionsViewModel.goToPickCountries()
            }
            it.setOnSearchClickListener({ search ->
                regionsViewModel.goToSearchRegions(search)
            })
            it.listingType.visibility = View.GONE
        }
        val layoutManager = LinearLayoutManager(context)
        adapter = RegionsAdapter().apply {
            // Starts empty, so nothing is shown until the first regions emission arrives.
            regions = emptyList()
            observeLifecycle(FragmentResetLambda(this@RegionsListFragment, 0))
            // The region needs a non-null name, since the !! throws before navigating otherwise.
            listener = {
                analyticsHelper.systemSelectedRegion(it.id.toString())
                findNavController().navigate(RegionsPickerFragmentDirections.actionRegionListFragmentToRegionDetailFragment(it.id, it.name!!))
            }
        }

        binding.recycler.also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        // Fixed size lets RecyclerView skip a full relayout when the adapter's contents change.
        binding.recycler.setHasFixedSize(true)

        observeRegions()
    }

    companion object {
        /** The screen's delegated properties, as Kotlin describes them. */
        @JvmField
        val propertyRefs: Array<KProperty<*>> = arrayOf(
            RegionsListFragment::analyticsHelper, RegionsListFragment::locationRegionsHelper, RegionsListFragment::binding,
            RegionsListFragment::regionsViewModel, RegionsListFragment::listViewModel
        )
    }
}
