/*
 * Shows the current or selected playable item in a compact player bar and keeps its buttons and
 * animations in step with the playback state. onViewCreated creates the media browser connection
 * and wires the clicks. onStart connects it, refreshes the bar and registers for two broadcast
 * actions, and onStop undoes both, so onViewCreated must run before onStart touches the lateinit
 * connection. updateMiniPlayer does the refreshing. It takes the item from the controller's
 * metadata, or else from the shared selected-item LiveData, sets the animations by playback state,
 * then fills in the icon, title, subtitle and favorite icon. The bar is hidden when neither source
 * gives an item.
 */
package com.tordato.beldanex.common.miniplayer

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.beldanex.BaseRadioApplication as MyApplication
import app.events.BroadcastHelper
import callbacks.WeakFragmentCallback
import clicklisteners.IndexedClickListener
import com.airbnb.lottie.LottieAnimationView
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.player.SlidingPlayerActivity
import com.facebook.internal.ScreenEventReceiver
import com.squareup.picasso.Picasso
import events.EventReporter
import favorites.FavoritesHelper
import java.lang.ref.WeakReference
import logging.Logger
import media.MediaBrowserConnection
import model.Playable as MediaItem
import app.dispatch2.MediaParser
import miniplayerviews.FavoritesHelperFactory
import miniplayerviews.MiniPlayerClickListener
import miniplayerviews.MiniPlayerView
import app.media.PlayableItem
import media.PlaybackController
import app.util.HelperUtils
import events.EventSerializer
import services.AppServices
import strings.StringChecker
import viewactions.FadeEndAction

class MiniPlayerFragment : Fragment() {
    /**
     * Assigned in onCreateView. While it is null, updateMiniPlayer returns at once.
     */
    private var binding: MiniPlayerView? = null

    private val lazyPlaybackHelper =
        com.google.common.util.concurrent.c_2.o(FavoritesHelperFactory.INSTANCE)
    private val updateReceiver: ScreenEventReceiver = ScreenEventReceiver(this, 29)

    /**
     * Assigned in onViewCreated, then used by onStart, onStop and getMediaController.
     */
    private lateinit var mediaBrowserConnection: MediaBrowserConnection

    /**
     * Shared selected item from MediaParser, used as the fallback source when no metadata is
     * available.
     */
    private val sessionData: MutableLiveData<*> =
        MediaParser.getInstance().selectedItem

    fun getMediaController(): PlaybackController? {
        // Casts the connection's content to a controller. It yields null while the content is
        // null.
        return this.mediaBrowserConnection.content as PlaybackController?
    }

    fun updateMiniPlayer() {
        val viewBinding = this.binding ?: return

        val controller = this.getMediaController()
        val metadata = controller?.getMetadata()

        // Each of the id, title, subtitle and icon URI is force-unwrapped, so metadata lacking one
        // of them throws here.
        var itemToPlay =
            if (metadata == null) null
            else PlayableItem(
                EventSerializer.playableIdOf(metadata)!!,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)!!,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)!!,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)!!
            )
        // Falls back to the selected item when there is no controller or no metadata.
        if (itemToPlay == null) {
            val mediaItem = this.sessionData.value as MediaItem?
            itemToPlay =
                if (mediaItem == null) null
                else EventSerializer.toPlayableItem(mediaItem, null)
        }

        val playbackState = controller?.getPlaybackState()
        // With no controller or no state this is null and falls into the empty else branch, which
        // leaves the animations untouched.
        val state = playbackState?.state

        val innerBinding = viewBinding.binding
        when (state) {
            // Connecting: plays the loading animation and rewinds the state animation to frame 0
            // with the play-button asset.
            PlaybackStateCompat.STATE_CONNECTING -> {
                viewBinding.showConnecting()

                if (innerBinding != null) {
                    val loadingAnimation = innerBinding.content as LottieAnimationView
                    loadingAnimation.playAnimation()
                    val stateAnimation = innerBinding.stateAnimation as LottieAnimationView
                    stateAnimation.cancelAnimation()
                    stateAnimation.setProgress(0f)
                    stateAnimation.setAnimation(R.raw.loading_play_button)
                }
            }

            // Playing: switches the state animation to the favorite asset and plays it, then stops
            // and rewinds the loading animation.
            PlaybackStateCompat.STATE_PLAYING -> {
                if (innerBinding != null) {
                    val stateAnimation = innerBinding.stateAnimation as LottieAnimationView
                    stateAnimation.setAnimation(R.raw.loading_fav_button)
                    stateAnimation.playAnimation()
                    val loadingAnimation = innerBinding.content as LottieAnimationView
                    loadingAnimation.cancelAnimation()
                    loadingAnimation.setProgress(0f)
                }
            }

            // Error: stops both animations, resets the state animation to the play button, and
            // fades the playable group back in.
            PlaybackStateCompat.STATE_ERROR -> {
                if (innerBinding != null) {
                    val loadingAnimation = innerBinding.content as LottieAnimationView
                    loadingAnimation.cancelAnimation()
                    loadingAnimation.setProgress(0f)
                }

                if (innerBinding != null) {
                    val stateAnimation = innerBinding.stateAnimation as LottieAnimationView
                    stateAnimation.cancelAnimation()
                    stateAnimation.setProgress(0f)
                    stateAnimation.setAnimation(R.raw.loading_play_button)
                }

                if (innerBinding != null) {
                    val group = innerBinding.playableGroup as Group
                    group.clearAnimation()
                    val root = innerBinding.root as ConstraintLayout

                    val endAction = FadeEndAction(innerBinding, 21)
                    // A Group holds only ids, so each referenced view is resolved from the
                    // ConstraintLayout root before it is animated.
                    val referencedIds = group.getReferencedIds()
                    val views = ArrayList<View?>(referencedIds.size)
                    for (id in referencedIds) {
                        views.add(root.getViewById(id))
                    }

                    // Fade in every view of the group; only the last one runs the end action
                    for ((position, view) in views.withIndex()) {
                        // getViewById gives null for an id not found under the root, and this
                        // unwrap then throws.
                        val v = view!!
                        v.setAlpha(0f)
                        v.visibility = View.VISIBLE
                        // Example: with three views, only index 2 gets the end action, so it runs
                        // once after the last 300 ms fade.
                        v.animate().alpha(1f).setDuration(300L)
                            .withEndAction(if (position == views.lastIndex) endAction else null)
                    }
                }
            }

            // Paused and stopped share the same reset: both animations are stopped at frame 0 and
            // the state animation shows the play button.
            PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED -> {
                if (innerBinding != null) {
                    val loadingAnimation = innerBinding.content as LottieAnimationView
                    loadingAnimation.cancelAnimation()
                    loadingAnimation.setProgress(0f)
                }

                if (innerBinding != null) {
                    val stateAnimation = innerBinding.stateAnimation as LottieAnimationView
                    stateAnimation.cancelAnimation()
                    stateAnimation.setProgress(0f)
                    stateAnimation.setAnimation(R.raw.loading_play_button)
                }
            }

            else -> {}
        }

        // Runs only when a controller exists. Without one, the action icon, image and texts keep
        // their old values, although the root's visibility is still set below.
        controller?.also { pb ->
            val isPlaying = HelperUtils.isPlaybackActive(pb.getPlaybackState())

            innerBinding?.let {
                (it.action as ImageButton).setImageResource(
                    (if (isPlaying) R.drawable.ic_player_pause_selector
                    else R.drawable.ic_player_play_selector)
                )
            }

            if (itemToPlay != null) {
                viewBinding.hasPlayableGroup.visibility = View.VISIBLE
                val imageUrl: String? = itemToPlay.iconUrl
                // A blank URL keeps the current image rather than loading the placeholder.
                if (!StringChecker.isBlank(imageUrl)) {
                    Picasso.get()
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_radio_no_image)
                        .into(viewBinding.playableIcon)
                }

                this.lazyPlaybackHelper.value
                setFavoriteIcon(viewBinding, FavoritesHelper.isFavorite(itemToPlay.id))
                viewBinding.tvTitle.setText(itemToPlay.title)
                viewBinding.tvSubtitle.setText(itemToPlay.subtitle)
            } else {
                // With no item, the no-image drawable replaces the icon.
                Picasso.get().load(R.drawable.ic_radio_no_image)
                    .into(viewBinding.playableIcon)
            }
        }

        // GONE removes the bar from layout entirely when neither source produced an item.
        viewBinding.root.visibility = if (itemToPlay != null) View.VISIBLE else View.GONE
    }

    fun openPlayerDetail() {
        val activity = requireActivity()
        // The application must be MyApplication, or the cast throws ClassCastException.
        val analyticsManager = (activity.application as MyApplication).analyticsManager
        Logger.tree.log("openedPlayerDetail()")
        EventReporter.logEvent(null, "OPENED_PLAYER_DETAIL", analyticsManager.eventLogger)
        startActivity(Intent(activity, SlidingPlayerActivity::class.java))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The custom view serves as its own binding: the same object is stored and returned.
        val binding = MiniPlayerView(inflater.context)
        this.binding = binding
        return binding
    }

    override fun onResume() {
        super.onResume()
        this.updateMiniPlayer()
    }

    override fun onStart() {
        super.onStart()
        // The refresh right after connect may still find no controller, in which case it shows the
        // selected item.
        this.mediaBrowserConnection.connect()
        this.updateMiniPlayer()

        binding?.let { viewBinding ->
            val isBillingProUser = AppServices.appUnlockRepository.t()

            // This unwrap requires the inner binding here, while updateMiniPlayer tolerates its
            // absence.
            val mainLayoutBinding = viewBinding.binding!!
            with(mainLayoutBinding) {
                val context = (this.root as ConstraintLayout).context
                val ibIconFav = this.unlockButton as ImageButton
                when {
                    // Pro users get the favorite drawable and make the button visible. Other users
                    // get the pro drawable and the subscribe description, with visibility left as
                    // it was.
                    isBillingProUser -> {
                        ibIconFav.setImageResource(R.drawable.ic_player_animated_favorite_selector)
                        ibIconFav.contentDescription = context.getString(R.string.btn_favorite)
                        ibIconFav.visibility = View.VISIBLE
                    }

                    else -> {
                        ibIconFav.setImageResource(R.drawable.ic_fragment_player_pro)
                        ibIconFav.contentDescription = context.getString(R.string.subscribe_btn)
                    }
                }
            }
        }

        // Registered here and unregistered in onStop, so the receiver is active only while the
        // fragment is started.
        BroadcastHelper.registerActions(
            this.requireActivity(),
            updateReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.location.LOCATION_UPDATED"
        )
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart: the connection is disconnected and the receiver unregistered.
        this.mediaBrowserConnection.disconnect()
        BroadcastHelper.unregisterReceiver(this.requireActivity(), updateReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewBinding = this.binding!!

        // INVISIBLE keeps the group's space until updateMiniPlayer shows it for a known item.
        viewBinding.hasPlayableGroup.visibility = View.INVISIBLE
        // Selecting the text views allows them to scroll if their layout uses marquee ellipsizing.
        viewBinding.tvTitle.isSelected = true
        viewBinding.tvSubtitle.isSelected = true

        val connection = MediaBrowserConnection(this.requireContext())
        // The fragment is held through a weak reference, so the connection's callback does not
        // keep it strongly. The same callback serves as both the action and the subscription.
        val refreshListener = WeakFragmentCallback(WeakReference(this), 12)
        connection.action = refreshListener
        connection.subscribe(refreshListener)
        this.mediaBrowserConnection = connection

        // Each control gets MiniPlayerClickListener with its own index, except the favorite
        // button, which gets IndexedClickListener with the view binding.
        viewBinding.root.setOnClickListener(MiniPlayerClickListener(this, 0))
        viewBinding.ibIconMore.setOnClickListener(MiniPlayerClickListener(this, 1))
        viewBinding.ibIconPlay.setOnClickListener(MiniPlayerClickListener(this, 2))
        viewBinding.ibIconFav.setOnClickListener(IndexedClickListener(17, this, viewBinding))
        viewBinding.ibIconPro.setOnClickListener(MiniPlayerClickListener(this, 3))
    }

    companion object {
        @JvmStatic
        fun setFavoriteIcon(viewBinding: MiniPlayerView, isFav: Boolean) {
            viewBinding.binding?.let {
                (it.favButton as ImageButton).setImageResource(
                    if (!isFav) R.drawable.ic_player_fav
                    else R.drawable.ic_player_fav_selected
                )
            }
        }
    }
}
