/*
 * Shows the world list of playables grouped by genre, with the same structure as the by-country
 * screen but its own view model, title, event names and callback codes. The view model's playables
 * LiveData fills a PlayablesAdapter, and taps go to a SwitchCallback. onViewCreated sets up the
 * toolbar and recycler, resets observed and calls observeRadios, which registers the observer and
 * queues loadPlayables only once per view and only when the activity is at least CREATED and a
 * view is present. onResume logs a view event each time the screen comes back.
 */
package com.tordato.beldanex.screens.world.bygenre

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

class WorldPlayablesByGenreFragment : Fragment() {
    /**
     * Nullable until onViewCreated builds it; every use goes through ?. so early refresh calls are
     * skipped.
     */
    private var adapter: PlayablesAdapter? = null
    /**
     * Stays true for the view's lifetime, which keeps the observer and the load from being
     * registered twice for one view.
     */
    private var observed = false
    private val analyticsManager: AnalyticsManager by lazy { AnalyticsManager.instance }
    /**
     * Must be set in onCreateView before onViewCreated reads the title, toolbar and recycler
     * through it.
     */
    private var binding: CrFragmentListWithStationsCountBinding by autoCleared()
    /**
     * Shared at activity scope, so settings and search actions reach the activity-wide view model.
     */
    private val mainViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Kept at fragment scope via Factory, so it survives view re-creation and keeps its playables.
     */
    private val viewModel: WorldPlayablesByGenreViewModel by viewModels { WorldPlayablesByGenreViewModel.Factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity's lifecycle gets the observer, so it reacts to activity state rather
        // than this fragment's.
        val lifecycle = requireActivity().lifecycle
        // Starts observing once the activity has been started
        lifecycle.addObserver(FragmentStartObserver(lifecycle, this, 5))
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
        // Logged on each resume, not once per view.
        val analytics = analyticsManager
        d_2.a.a("viewedWorldRadiosByGenre()")
        EventLogger.logEvent(null, "V2_VIEWED_WORLD_BY_GENRE", analytics.tracker)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvTitle.text = getString(R.string.world_by_genre)
        val header = binding.toolbar
        // This button opens toolbar search; a click on the toolbar's search itself is sent to
        // mainViewModel.openSearch.
        binding.btnSearch.setOnClickListener { header.openSearch() }
        header.run{
            btnSettings.setOnClickListener { mainViewModel.onSettingsClicked(header.btnSettings) }
            setOnSearchClickListener { mainViewModel.openSearch() }
            // The listing-type control is hidden; the list is always linear here.
            listingType.visibility=View.GONE
        }

        val layoutManager= LinearLayoutManager(context)
        // Each tap builds a fresh SwitchCallback with the tapped item.
        adapter = PlayablesAdapter { app.callbacks.SwitchCallback(this, 10).onItemClicked(it) }
        launchOnLoadWhenStarted { adapter?.notifyDataSetChanged() }
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        binding.recycler.setHasFixedSize(true)

        // Cleared so the new view gets its own observer; the previous one ended with the previous
        // viewLifecycleOwner.
        observed = false
        observeRadios()
    }

    fun observeRadios(){
        // Repeat calls are no-ops once observed is true, and calls without a view, such as after
        // onDestroyView, are skipped.
        if(requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view!=null && !observed) {
            // Removed automatically when the view's lifecycle ends; each new list replaces the
            // adapter's items.
            viewModel.playables.observe(viewLifecycleOwner) { adapter?.setItems(it) }
            observed = true
            // Queued until started; the observer above is already in place to receive the result.
            launchOnLoadWhenStarted { viewModel.loadPlayables() }
        }
    }

    companion object {
        /** The screen's delegated properties, as Kotlin describes them. */
        @JvmField
        val propertyRefs: Array<KProperty<*>> =
            arrayOf(WorldPlayablesByGenreFragment::analyticsManager, WorldPlayablesByGenreFragment::binding, WorldPlayablesByGenreFragment::mainViewModel, WorldPlayablesByGenreFragment::viewModel)
    }
}
