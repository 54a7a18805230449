/*
 * Shows the world list of playables grouped by country, feeding the view model's playables into a
 * PlayablesAdapter and passing item taps to a SwitchCallback. onViewCreated builds the toolbar and
 * recycler, clears the observed flag and calls observeRadios. observeRadios registers the LiveData
 * observer and schedules loadPlayables at most once per view, and only while the activity is at
 * least CREATED and a view exists. It is public, and its guards make repeat calls harmless, so it
 * can also be reached from the FragmentStartObserver added in onAttach. onResume logs a view event
 * on every resume.
 */
package com.tordato.beldanex.screens.world.bycountry

import adapters.PlayablesAdapter
import analytics.AnalyticsManager
import app.ui.state.FragmentStartObserver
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.tordato.beldanex.R
import com.tordato.beldanex.databinding.CrFragmentListWithStationsCountBinding
import extensions.autoCleared
import extensions.launchOnLoadWhenStarted
import main.MainActivityViewModel
import nf.d_2
import kotlin.reflect.KProperty
import analytics.AnalyticsEvents as EventLogger

class WorldPlayablesByCountryFragment : Fragment() {
    /**
     * Created in onViewCreated; callers use ?. so refreshes that fire before it exists do nothing.
     */
    private var adapter: PlayablesAdapter? = null
    /**
     * Set once the observer is registered and reset for each new view, so observeRadios registers
     * and loads at most once per view.
     */
    private var observed = false
    private val analyticsManager: AnalyticsManager by lazy { AnalyticsManager.instance }
    /**
     * Assigned in onCreateView, which runs before onViewCreated reads the title, toolbar and
     * recycler from it.
     */
    private var binding: CrFragmentListWithStationsCountBinding by autoCleared()
    /**
     * Activity-scoped, so settings and search requests go to the same view model that other
     * fragments of this activity share.
     */
    private val mainViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Fragment-scoped and built by Factory; it outlives the view, so a rebuilt view observes the
     * same playables.
     */
    private val viewModel: WorldPlayablesByCountryViewModel by viewModels { WorldPlayablesByCountryViewModel.Factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity's lifecycle is observed here, not the fragment's, so the observer follows
        // the host activity's state.
        val lifecycle = requireActivity().lifecycle
        // Starts observing once the activity has been started
        lifecycle.addObserver(FragmentStartObserver(lifecycle, this, 4))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentListWithStationsCountBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs the view event again.
        val analytics = analyticsManager
        d_2.a.a("viewedWorldRadiosByCountry()")
        EventLogger.logEvent(null, "V2_VIEWED_WORLD_BY_COUNTRY", analytics.tracker)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvTitle.text = getString(R.string.world_by_country)
        val header = binding.toolbar
        // The in-layout search button opens the toolbar's search, while the toolbar's own search
        // click goes to the main view model.
        binding.btnSearch.setOnClickListener { header.openSearch() }
        header.run{
            btnSettings.setOnClickListener { mainViewModel.onSettingsClicked(header.btnSettings) }
            setOnSearchClickListener { mainViewModel.openSearch() }
            // Hidden because this screen always uses the linear layout set below.
            listingType.visibility=View.GONE
        }
        val layoutManager= LinearLayoutManager(context)
        // A new SwitchCallback is built for each click and given the tapped item.
        adapter = PlayablesAdapter { app.callbacks.SwitchCallback(this, 11).onItemClicked(it) }
        launchOnLoadWhenStarted { adapter?.notifyDataSetChanged() }
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        // Fixed size means adapter changes do not re-measure the recycler itself.
        binding.recycler.setHasFixedSize(true)

        // A new view has a new viewLifecycleOwner, and the old observer went away with the old
        // view, so the flag must be cleared before registering again.
        observed = false
        observeRadios()
    }
    fun observeRadios(){
        // All three checks must pass: for example, a call after onDestroyView sees view == null
        // and does nothing.
        if(requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view!=null && !observed) {
            // Bound to viewLifecycleOwner so the observer is removed when this view is destroyed;
            // each emission replaces the adapter's items.
            viewModel.playables.observe(viewLifecycleOwner) { adapter?.setItems(it) }
            observed = true
            // The load is deferred until started, and since the observer is already registered,
            // its result reaches the adapter.
            launchOnLoadWhenStarted { viewModel.loadPlayables() }
        }
    }

    companion object {
        /** The screen's delegated properties, as Kotlin describes them. */
        @JvmField
        val propertyRefs: Array<KProperty<*>> =
            arrayOf(WorldPlayablesByCountryFragment::analyticsManager, WorldPlayablesByCountryFragment::binding, WorldPlayablesByCountryFragment::mainViewModel, WorldPlayablesByCountryFragment::viewModel)
    }
}
