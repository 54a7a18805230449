package com.tordato.beldanex.screens.search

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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.SearchDynamicHeaderView
import model.Radio
import result.Failure
import result.Loading
import result.Success
import search.SearchResults
import search.SearchResultsController
import search.SearchViewModel

/**
 * The search flow's screen: the search header's field runs a search of the stations when the user
 * submits it; a station of the results plays, and "see all" opens them in the full results screen.
 * Back leaves the search.
 */
class SearchFragment : Fragment() {
    private val viewModel: SearchViewModel by viewModels()
    private val results = SearchResultsController.ItemsAdapter { viewModel.onItemClick(0, it) }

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
        val message = view.findViewById<TextView>(R.id.search_message)!!
        val showAll = view.findViewById<View>(R.id.search_show_all)!!
        showAll.setOnClickListener {
            findNavController().navigate(R.id.action_search_to_results_full, bundleOf("contentType" to 1))
        }
        viewModel.searchResults.observe(viewLifecycleOwner) { state ->
            val stations = ((state as? Success<*>)?.data as? SearchResults)?.items.orEmpty().filterIsInstance<Radio>()
            results.submit(stations)
            showAll.visibility = if (stations.isEmpty()) View.GONE else View.VISIBLE
            message.visibility = if (state is Loading || stations.isNotEmpty()) View.GONE else View.VISIBLE
            message.setText(if (state is Failure) R.string.search_failed else R.string.search_nothing_found)
        }
    }

    fun search(text: String) = viewModel.search(text)
}
