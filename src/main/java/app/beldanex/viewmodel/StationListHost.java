package app.beldanex.viewmodel;

import androidx.fragment.app.Fragment;

import app.ui.list.StationListAdapter;

import model.Playable;

/**
 * A screen with a station list whose playing row is marked. PlayerConnectionListener (kind 0)
 * writes the player's state into these fields as the connection comes and goes.
 */
public abstract class StationListHost extends Fragment {

    public boolean isPlaybackActive;
    public Playable currentPlayable;
    /** Null until the screen has built its list. */
    public StationListAdapter adapter;

    /**
     * Hands the list its adapter. The connection may have come up before the list was built, so
     * the row of what plays now is marked from the stored fields at once.
     */
    protected void attachAdapter(StationListAdapter stationListAdapter) {
        adapter = stationListAdapter;
        stationListAdapter.updateSelection(isPlaybackActive, currentPlayable);
    }
}
