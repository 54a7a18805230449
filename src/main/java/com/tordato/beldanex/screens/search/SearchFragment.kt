package com.tordato.beldanex.screens.search

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.state.FragmentStartObserver
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.SearchDynamicHeaderView
import model.Radio
import result.Failure
import result.Loading
import result.Success
import search.SearchResults
import search.SearchResultsController
import search.SearchViewModel
import kotlin.reflect.KProperty

/**
 * The search flow's screen: the search header's field runs a search of the stations when the user
 * submits it; a station of the results plays, and "see all" opens them in the full results screen.
 * Back leaves the search.
 */
class SearchFragment : Fragment() {
    private val viewModel: SearchViewModel by viewModels()
    private val results = SearchResultsController.ItemsAdapter { viewModel.onItemClick(0, it) }
    /** The view whose results are observed, so each view observes them once. */
    private var observedView: LifecycleOwner? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Observes the results once the activity has started, in case the view came first.
        val lifecycle = requireActivity().lifecycle
        lifecycle.addObserver(FragmentStartObserver(lifecycle, this, 2))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val header = view.findViewById<SearchDynamicHeaderView>(R.id.search_header)!!
        header.listingType.visibility = View.GONE
        header.backButton.setOnClickListener { findNavController().navigateUp() }
        header.btnSettings.setOnClickListener { findNavController().navigate(R.id.settings_dest) }
        header.editText.setOnEditorActionListener { field, actionId, event ->
            val submitted = actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                event?.keyCode == KeyEvent.KEYCODE_ENTER
            if (submitted) search(field.text.toString())
            submitted
        }
        view.findViewById<RecyclerView>(R.id.search_results)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = results
        }
        view.findViewById<View>(R.id.search_show_all)!!.setOnClickListener {
            findNavController().navigate(R.id.action_search_to_results_full, bundleOf("contentType" to 1))
        }
        observeResults()
    }

    /**
     * Shows the results of the searches; does nothing until the activity is created and the view
     * exists, or when this view already observes them.
     */
    fun observeResults() {
        val view = view ?: return
        if (!requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        if (observedView === viewLifecycleOwner) return
        observedView = viewLifecycleOwner
        val message = view.findViewById<TextView>(R.id.search_message)!!
        val showAll = view.findViewById<View>(R.id.search_show_all)!!
        viewModel.searchResults.observe(viewLifecycleOwner) { state ->
            val stations = ((state as? Success<*>)?.data as? SearchResults)?.items.orEmpty().filterIsInstance<Radio>()
            results.submit(stations)
            showAll.visibility = if (stations.isEmpty()) View.GONE else View.VISIBLE
            message.visibility = if (state is Loading || stations.isNotEmpty()) View.GONE else View.VISIBLE
            message.setText(if (state is Failure) R.string.search_failed else R.string.search_nothing_found)
        }
    }

    fun search(text: String) = viewModel.search(text)

    companion object {
        /** The screen's delegated properties, as Kotlin describes them. */
        @JvmField
        val propertyRefs: Array<KProperty<*>> = arrayOf(SearchFragment::viewModel)
    }
}
