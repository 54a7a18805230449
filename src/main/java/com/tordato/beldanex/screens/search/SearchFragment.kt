package com.tordato.beldanex.screens.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.api.SearchApi
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.SearchDynamicHeaderView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaBrowserConnection
import model.Radio
import services.AppServices

/**
 * The search flow's screen: the search header's field runs a search of the stations when the user
 * submits it; a station of the results plays. Back leaves the search.
 */
class SearchFragment : Fragment() {
    private lateinit var connection: MediaBrowserConnection
    private val results = ResultsAdapter { connection.play(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        connection = MediaBrowserConnection(requireContext())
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
    }

    override fun onStart() {
        super.onStart()
        connection.connect()
    }

    override fun onStop() {
        super.onStop()
        connection.disconnect()
    }

    fun search(text: String) {
        val query = text.trim()
        if (query.isEmpty()) return
        val message = requireView().findViewById<TextView>(R.id.search_message)!!
        viewLifecycleOwner.lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) {
                SearchApi.search(query, AppServices.appCodename, "", Locale.getDefault().toString(), SCOPE_RADIOS)
            }
            val stations = found?.items.orEmpty()
            results.submit(stations)
            message.visibility = if (stations.isEmpty()) View.VISIBLE else View.GONE
            message.setText(if (found == null) R.string.search_failed else R.string.search_nothing_found)
        }
    }

    private class ResultsAdapter(private val onPick: (Radio) -> Unit) : RecyclerView.Adapter<ResultsAdapter.Holder>() {
        private var stations: List<Radio> = emptyList()

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        @android.annotation.SuppressLint("NotifyDataSetChanged")
        fun submit(list: List<Radio>) {
            stations = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = stations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val station = stations[position]
            holder.text.text = station.details.name
            holder.text.setOnClickListener { onPick(station) }
        }
    }

    private companion object {
        const val SCOPE_RADIOS = "radios"
    }
}
