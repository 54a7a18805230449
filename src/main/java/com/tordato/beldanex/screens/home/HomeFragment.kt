package com.tordato.beldanex.screens.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.appevents.AppContainer
import app.bridge.ComponentHolder
import app.events.BroadcastHelper
import app.ui.list.HomeTabFragment
import clicks.FragmentClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.screens.favoritesrecents.RecentsFragment
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment
import common.ListTypeListener
import headers.SettingsClickListener
import hometabs.HomeTabsRepository
import media.playlist.PlaylistParsers
import nearme.NearMeProviders

/**
 * The home screen: the tab header (settings, search, grid/list), and a pager with one page per
 * home tab of the user's country (HomeTabFragment, told its type), then the favourites and the
 * stations played lately. New tabs (HOME_TABS_LOADED) rebuild the pages; a grid/list change lays
 * the favourites out again (the tab lists follow it themselves).
 */
class HomeFragment : Fragment() {

    /** Page keys: a home tab's type, or [FAVORITES] / [RECENTS]. */
    private var pages: List<String> = emptyList()
    private var titles: Map<String, String> = emptyMap()
    private lateinit var pager: ViewPager2
    private lateinit var pagesAdapter: PagesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val header = view.requireViewById<MainActivityDynamicHeader>(R.id.tmw_activity_header)
        header.btnSettings.setOnClickListener(SettingsClickListener(3, this, header))
        header.setOnSearchClickListener(FragmentClickListener(this, 6))
        header.listingType.setOnListTypeSelected(ListTypeListener(ComponentHolder(requireActivity().application, NearMeProviders.primarySource()), 2))
        // The toggle's first choice is the grid, shown unless the user chose the list.
        header.listingType.setListTypeSelected(PlaylistParsers.getPrefBoolean(requireContext(), R.string.pref_is_grid_layout, true), false)

        readPages()
        pager = view.requireViewById(R.id.home_pager)
        pagesAdapter = PagesAdapter()
        pager.adapter = pagesAdapter
        TabLayoutMediator(view.requireViewById<TabLayout>(R.id.home_tabs), pager) { tab, position ->
            tab.text = titles[pages[position]]
        }.attach()
        // The page a beldanex://tab/<key> link asked for.
        pages.indexOf(arguments?.getString(ARGS_PAGE)).takeIf { it >= 0 }?.let { pager.setCurrentItem(it, false) }
    }

    override fun onStart() {
        super.onStart()
        BroadcastHelper.registerActions(requireContext(), events, HomeTabsRepository.HOME_TABS_LOADED, LIST_PRESENTATION_TYPE_CHANGED)
        // The country may have changed while the screen was away.
        if (readPages()) pagesAdapter.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        BroadcastHelper.unregisterReceiver(requireContext(), events)
    }

    /** Reads the home tabs; true when the pages or their titles (a new country) changed. */
    private fun readPages(): Boolean {
        val tabs = AppContainer.get().tabsRepository().tabs()
        val keys = tabs.map { it.type } + FAVORITES + RECENTS
        val names = tabs.associate { tab ->
            tab.type to if (tab.type == HomeTabsRepository.COUNTRY_TOP) getString(R.string.home_tab_national, tab.name) else tab.name
        } + (FAVORITES to getString(R.string.home_favorites_text)) + (RECENTS to getString(R.string.home_recents_text))
        val changed = keys != pages || names != titles
        pages = keys
        titles = names
        return changed
    }

    private val events = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (view == null) return
            when (intent.action) {
                LIST_PRESENTATION_TYPE_CHANGED -> childFragmentManager.fragments
                    .filterIsInstance<RecommendedFragment>().filter { it.view != null }.forEach { it.refreshAdapter() }
                else -> if (readPages()) pagesAdapter.notifyDataSetChanged()
            }
        }
    }

    /** A page per key; a key keeps its page (and its state) while the tabs change around it. */
    private inner class PagesAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = pages.size

        override fun getItemId(position: Int): Long = pages[position].hashCode().toLong()

        override fun containsItem(itemId: Long): Boolean = pages.any { it.hashCode().toLong() == itemId }

        override fun createFragment(position: Int): Fragment = when (val key = pages[position]) {
            FAVORITES -> RecommendedFragment()
            RECENTS -> RecentsFragment()
            else -> HomeTabFragment().apply { arguments = bundleOf(ARGS_HOME_TAB_TYPE to key) }
        }
    }

    companion object {
        const val FAVORITES = "FAVORITES"
        const val RECENTS = "RECENTS"
        /** The argument a home tab reads its type from. */
        const val ARGS_HOME_TAB_TYPE = "HomeTabItemFragment.ARGS_HOME_TAB_TYPE"
        /** The page key (a home tab's type, [FAVORITES] or [RECENTS]) to show first. */
        const val ARGS_PAGE = "HomeFragment.ARGS_PAGE"
        private const val LIST_PRESENTATION_TYPE_CHANGED = "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
    }
}
