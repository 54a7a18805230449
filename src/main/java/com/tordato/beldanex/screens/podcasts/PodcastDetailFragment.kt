/*
 * Shows one podcast's details and episode grid, and plays or pauses episodes through a
 * MediaBrowserConnection. onCreateView builds the view binding by hand. onViewCreated reads the
 * podcast argument, fills the toolbar, description and cover, wires the favorite menu item, and
 * creates the adapter and the connection. onStart and onStop connect and disconnect that
 * connection and register and remove the broadcast receiver and app-state listener, so
 * onViewCreated must run before onStart, as the fragment lifecycle ensures. The favorite icon is
 * set at setup, from the view model's isFavorite flow and on each broadcast; playback and
 * app-state changes redraw the whole episode list.
 */
package com.tordato.beldanex.screens.podcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import appstate.AppStateMonitor

import app.events.BroadcastHelper as LocalBroadcasts

import com.garlano.ituner.ui.view.RoundedCornersRelative
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.R
import com.tordato.beldanex.base.ui.WrapContentGridLayoutManager
import com.tordato.beldanex.databinding.CrFragmentPodcastDetailBinding
import com.squareup.picasso.Picasso

import favorites.FavoriteChecks

import java.io.Serializable
import java.lang.ref.WeakReference

import media.MediaBrowserConnection
import media.MediaProvider

import playback.PlaybackInfo

import player.PlayerManager

import podcasts.EpisodeSpanSizeLookup
import app.ui.state.PodcastDetailFragmentArgs
import podcasts.PodcastDetailViewModel
import podcasts.PodcastEpisodesAdapter

import shared.FavoritesManager

import ui.FragmentExt

import viewlookup.ViewFinder as ViewLookup

class PodcastDetailFragment : Fragment() {
    /**
     * Assigned in onCreateView and read by every later step that touches views; only this class
     * can assign it.
     */
    var binding: CrFragmentPodcastDetailBinding by FragmentExt.bindingDelegate(this)
        private set

    /**
     * Scoped to this fragment and built by a factory that receives the hosting activity's
     * application.
     */
    private val viewModel: PodcastDetailViewModel by viewModels {
        PodcastDetailViewModel.Factory(requireActivity().application)
    }
    /**
     * Each of these is created on first read of value; lazyPreferences is first read in onStart.
     */
    private val lazyPlayer = lazy { PlayerManager.getInstance() }
    private val lazyPreferences = lazy { AppStateMonitor.getInstance() }
    private val lazyMediaProvider = lazy { MediaProvider(requireContext()) }

    /**
     * The toolbar's favorite item, kept so the flow collector and broadcastReceiver can swap its
     * icon; null until onViewCreated assigns it.
     */
    private var menuItem: MenuItem? = null

    /**
     * Stays null when the fragment has no arguments; then the info block is hidden and the
     * description is blank.
     */
    private var podcast: Podcast? = null
    /**
     * Created in onViewCreated and used by onStart and onStop; reading it before creation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaBrowserConnection: MediaBrowserConnection

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.cr_fragment_podcast_detail, container, false)
        // Id of the first required child that is missing, reported in the exception below
        var id = R.id.podcast_layout_info
        // Each lookup is nested inside the previous one, so id ends as the first missing view; for
        // example, with the cover absent the message names podcast_iv_cover.
        val layoutInfo = ViewLookup.findChildViewById(R.id.podcast_layout_info, view) as LinearLayout?
        if (layoutInfo != null) {
            id = R.id.podcast_iv_cover
            val ivCover = ViewLookup.findChildViewById(R.id.podcast_iv_cover, view) as ImageView?
            if (ivCover != null) {
                id = R.id.podcast_pb_episodes
                val progressBar = ViewLookup.findChildViewById(R.id.podcast_pb_episodes, view) as ProgressBar?
                if (progressBar != null) {
                    id = R.id.podcast_cover_frame
                    // The cover frame is only checked for presence; the binding does not receive
                    // it.
                    if (ViewLookup.findChildViewById(R.id.podcast_cover_frame, view) as RoundedCornersRelative? != null) {
                        id = R.id.podcast_rv_episodes
                        val rvEpisodes = ViewLookup.findChildViewById(R.id.podcast_rv_episodes, view) as RecyclerView?
                        if (rvEpisodes != null) {
                            id = R.id.podcast_toolbar
                            val toolbar = ViewLookup.findChildViewById(R.id.podcast_toolbar, view) as Toolbar?
                            if (toolbar != null) {
                                id = R.id.podcast_tv_title
                                val tvTitle = ViewLookup.findChildViewById(R.id.podcast_tv_title, view) as TextView?
                                if (tvTitle != null) {
                                    id = R.id.podcast_tv_description
                                    val tvDescription = ViewLookup.findChildViewById(R.id.podcast_tv_description, view) as TextView?
                                    if (tvDescription != null) {
                                        // Reached only when all eight lookups succeed; a root that
                                        // is not a RelativeLayout throws ClassCastException here.
                                        binding = CrFragmentPodcastDetailBinding(view as RelativeLayout, layoutInfo, ivCover, progressBar, rvEpisodes,
                                            toolbar, tvTitle, tvDescription)
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name used in the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // The connection already exists here because onViewCreated runs before onStart.
        mediaBrowserConnection.connect()
        LocalBroadcasts.registerActions(requireContext(), broadcastReceiver, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
        // Added here and removed in onStop, so the monitor holds the callback only while the
        // fragment is started.
        lazyPreferences.value.addListener(connectionCallback)
    }

    override fun onStop() {
        super.onStop()
        // Undoes the three steps of onStart.
        mediaBrowserConnection.disconnect()
        LocalBroadcasts.unregisterReceiver(requireContext(), broadcastReceiver)
        lazyPreferences.value.removeListener(connectionCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the podcast navigation argument
        val arguments = arguments
        if (arguments != null) {
            // The bundle needs this class loader to unpack the Podcast value.
            arguments.classLoader = PodcastDetailFragmentArgs::class.java.classLoader
            if (!arguments.containsKey("argPodcast")) {
                throw IllegalArgumentException("Required argument \"argPodcast\" is missing and does not have an android:defaultValue")
            }
            // Podcast must be Parcelable or Serializable to be read from a Bundle; otherwise this
            // throws.
            if (!Parcelable::class.java.isAssignableFrom(Podcast::class.java) && !Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                throw UnsupportedOperationException(Podcast::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A present key holding null throws rather than leaving podcast null.
            val argPodcast = arguments.get("argPodcast") as Podcast?
                ?: throw IllegalArgumentException("Argument \"argPodcast\" is marked as non-null but was passed a null value.")
            podcast = PodcastDetailFragmentArgs(argPodcast).argPodcast
        }

        // The title is the podcast's title, or empty when podcast is null; the back icon navigates
        // up.
        binding.toolbar.run {
            inflateMenu(R.menu.menu_empty)
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { it.findNavController().navigateUp() }
            title = podcast?.title
            visibility = View.VISIBLE
        }
        // The favorite item comes from the menu_empty resource inflated just above.
        val item = binding.toolbar.menu.findItem(R.id.action_none)

        // Each isFavorite value picks the selected or plain favorite drawable; values arriving
        // while menuItem is null are dropped by the safe call.
        FragmentExt.launchOnView(this) { viewModel.isFavorite.collect { isFavorite -> menuItem?.setIcon(if (isFavorite) R.drawable.ic_btn_favorite_selected_1 else R.drawable.ic_btn_favorite_1) } }
        // Returning true marks the click as handled.
        item.setOnMenuItemClickListener {
            FavoritesManager.toggleFavorite(podcast)
            true
        }
        menuItem = item

        val favoritesManager = FavoritesManager
        // Sets the starting icon from the stored favorites so it is correct before any flow value
        // or broadcast arrives.
        val favoriteIcon = if (FavoriteChecks.isFavorite(com.facebook.appevents.AppAccessor.application().g(), podcast)) R.drawable.ic_btn_favorite_selected_1 else R.drawable.ic_btn_favorite_1
        menuItem?.setIcon(favoriteIcon)

        (binding.toolbar.children.filter { it is TextView }.firstOrNull() as TextView?)?.run {
            // The toolbar's first TextView child is made a marquee; -1 repeats it forever, and
            // isSelected must be true for the text to scroll.
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.MARQUEE
            isSelected = true
            marqueeRepeatLimit = -1
        }

        // Picasso fits and center-crops the cover to the ImageView's size.
        podcast?.let {
            binding.tvDescription.text = it.description

            Picasso
                .get()
                .load(it.imageURL)
                .fit().centerCrop()
                .into(binding.ivCover);
        } ?: run {
            // Without a podcast the whole info block is hidden.
            binding.tvDescription.text = ""
            binding.layoutInfo.visibility = View.GONE
        }

        requireContext()
        // The column count comes from an integer resource and can differ by configuration;
        // EpisodeSpanSizeLookup sets how many columns each position spans.
        val spanCount = resources.getInteger(R.integer.grid_list_article_n_columns)
        val gridLayoutManager = WrapContentGridLayoutManager(spanCount)
        gridLayoutManager.spanSizeLookup = EpisodeSpanSizeLookup(this)

        // A new adapter is made for each view; its style follows the view model's style flow.
        adapter = PodcastEpisodesAdapter(requireContext()).apply {
            FragmentExt.launchOnView(this@PodcastDetailFragment) { viewModel.style.collect { this@PodcastDetailFragment.adapter?.style = it } }
            // Tapping the episode that is playing pauses it; any other episode is played with
            // play(episode, false).
            onEpisodeClick = { episode, _ ->
                if (mediaBrowserConnection.isPlayed(episode))
                    mediaBrowserConnection.pause()
                else
                    mediaBrowserConnection.play(episode, false)
            }
        }
        binding.rvEpisodes.layoutManager = gridLayoutManager
        binding.rvEpisodes.adapter = adapter

        // Bound to the view lifecycle, so the subscription ends when the view is destroyed.
        viewModel.episodes.observe(viewLifecycleOwner) { episodes ->
            adapter?.submitList(episodes)
        }

        mediaBrowserConnection = MediaBrowserConnection(requireContext()).apply {
            // Weak references let both callbacks reach the adapter without holding the fragment;
            // once the fragment is collected they do nothing.
            val fragmentRef = WeakReference(this@PodcastDetailFragment)
            onStateChanged = {
                fragmentRef.get()?.adapter?.notifyDataSetChanged()
            }
        }
        val fragmentRef = WeakReference(this)
        // Every playback update rebinds all episode rows.
        mediaBrowserConnection.setPlaybackListener {
            fragmentRef.get()?.adapter?.notifyDataSetChanged()
        }

        binding
        binding
        binding
    }

    //region Recycler view
    private var adapter: PodcastEpisodesAdapter? = null

    //endregion

    private val broadcastReceiver = object : BroadcastReceiver() {
        // Recomputes the icon from the stored favorites on each registered broadcast.
        override fun onReceive(context: Context, intent: Intent) {
            menuItem?.setIcon(if (FavoriteChecks.isFavorite(com.facebook.appevents.AppAccessor.application().g(), podcast)) R.drawable.ic_btn_favorite_selected_1 else R.drawable.ic_btn_favorite_1)
        }
    }

    /**
     * Makes onAppCanBeUsed act once per fragment instance; onStop does not reset it.
     */
    private var initialized = false
    private var playbackState: PlaybackInfo? = null

    private val connectionCallback = object : AppStateMonitor.Listener {
        override fun onAppCanBeUsed() {
            // Only the first call counts; if the adapter is empty then, the flag is still set and
            // later calls never redraw.
            if (initialized) return
            initialized = true
            adapter?.run {
                if (itemCount == 0) return@run
                notifyDataSetChanged()
            }
        }
    }
}
