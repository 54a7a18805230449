package app.beldanex.viewmodel;

import app.ui.list.StationListAdapter;

import app.util.HelperUtils;

import com.tordato.beldanex.screens.regions.detail.RegionDetailFragment;
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment;

import connection.PlayerConnectionCallback;

import events.EventSerializer;

import java.lang.ref.WeakReference;

import model.Playable;

import media.PlaybackController;

/**
 * One callback type serves three screen kinds, selected by kind. The screen is held weakly so the
 * callback does not keep it alive. Once the screen has been collected, every callback does
 * nothing.
 */
public final class PlayerConnectionListener implements PlayerConnectionCallback {

    // 0: StationListHost, 1: RegionDetailFragment, otherwise WorldPlayablesFilterListFragment
    public final int kind;
    /**
     * The referent must be of the type matching kind. Otherwise the cast in each callback throws
     * ClassCastException.
     */
    public final WeakReference target;

    public PlayerConnectionListener(int kind, WeakReference weakReference) {
        this.kind = kind;
        this.target = weakReference;
    }

    @Override
    public final void onConnected(PlaybackController playbackController) {
        // Each branch copies the controller's active flag and current playable into the screen's
        // fields, then refreshes the row selection. The adapter is null until the screen has built
        // its list, so only the fields are set. The adapter has to pick the state up later from
        // those fields.
        switch (kind) {
            case 0 -> {
                StationListHost host = (StationListHost) target.get();
                if (host != null) {
                    boolean isPlaybackActive = HelperUtils.isPlaybackActive(playbackController.getPlaybackState());
                    host.isPlaybackActive = isPlaybackActive;
                    Playable playable = EventSerializer.fromMetadata(playbackController.getMetadata());
                    host.currentPlayable = playable;
                    StationListAdapter stationListAdapter = host.adapter;
                    if (stationListAdapter != null) {
                        stationListAdapter.updateSelection(isPlaybackActive, playable);
                    }
                }
            }

            case 1 -> {
                RegionDetailFragment regionDetailFragment = (RegionDetailFragment) target.get();
                if (regionDetailFragment != null) {
                    boolean isPlaybackActive = HelperUtils.isPlaybackActive(playbackController.getPlaybackState());
                    // For this screen the active flag is stored in pendingReload.
                    regionDetailFragment.pendingReload = isPlaybackActive;
                    Playable playable = EventSerializer.fromMetadata(playbackController.getMetadata());
                    StationListAdapter stationListAdapter = regionDetailFragment.adapter;
                    if (stationListAdapter != null) {
                        stationListAdapter.updateSelection(isPlaybackActive, playable);
                    }
                }
            }

            default -> {
                WorldPlayablesFilterListFragment worldPlayablesFilterListFragment = (WorldPlayablesFilterListFragment) target.get();
                if (worldPlayablesFilterListFragment != null) {
                    boolean isPlaybackActive = HelperUtils.isPlaybackActive(playbackController.getPlaybackState());
                    worldPlayablesFilterListFragment.isInitialized = isPlaybackActive;
                    Playable playable = EventSerializer.fromMetadata(playbackController.getMetadata());
                    worldPlayablesFilterListFragment.playbackController = playable;
                    StationListAdapter stationListAdapter = worldPlayablesFilterListFragment.radiosAdapter;
                    if (stationListAdapter != null) {
                        stationListAdapter.updateSelection(isPlaybackActive, playable);
                    }
                }
            }
        }
    }

    @Override
    public final void onDisconnected() {
        // Resets the same fields to false and null so no row stays marked as playing after the
        // connection drops.
        switch (kind) {
            case 0 -> {
                StationListHost host = (StationListHost) target.get();
                if (host != null) {
                    host.isPlaybackActive = false;
                    host.currentPlayable = null;
                    StationListAdapter stationListAdapter = host.adapter;
                    if (stationListAdapter != null) {
                        stationListAdapter.updateSelection(false, null);
                    }
                }
            }

            case 1 -> {
                RegionDetailFragment regionDetailFragment = (RegionDetailFragment) target.get();
                if (regionDetailFragment != null) {
                    regionDetailFragment.pendingReload = false;
                    regionDetailFragment.mediaController = null;
                    StationListAdapter stationListAdapter = regionDetailFragment.adapter;
                    if (stationListAdapter != null) {
                        stationListAdapter.updateSelection(false, null);
                    }
                }
            }

            default -> {
                WorldPlayablesFilterListFragment worldPlayablesFilterListFragment = (WorldPlayablesFilterListFragment) target.get();
                if (worldPlayablesFilterListFragment != null) {
                    worldPlayablesFilterListFragment.isInitialized = false;
                    worldPlayablesFilterListFragment.playbackController = null;
                    StationListAdapter stationListAdapter = worldPlayablesFilterListFragment.radiosAdapter;
                    // Same outcome as the other branches: with no adapter only the fields are
                    // reset.
                    if (stationListAdapter == null) {
                        return;
                    }
                    stationListAdapter.updateSelection(false, null);
                }
            }
        }
    }
}
