/*
 * One-shot lifecycle observer that starts a screen's data observation on the first start of its
 * lifecycle. The constructor's id picks which fragment type to cast to and which observe method to
 * call. On onStart the observer first removes itself from the lifecycle, so later starts do not
 * call the observe method again. The caller must register it with that same lifecycle, and the
 * fragment must match the id, or the cast throws ClassCastException.
 */
package app.ui.state;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tordato.beldanex.screens.podcasts.PodcastsFragment;
import com.tordato.beldanex.screens.regions.RegionsListFragment;
import com.tordato.beldanex.screens.search.SearchFragment;
import com.tordato.beldanex.screens.world.bycountry.WorldPlayablesByCountryFragment;
import com.tordato.beldanex.screens.world.bygenre.WorldPlayablesByGenreFragment;

import common.ScreenCompanion;
import fragments.ContentFragment;
import kotlin.reflect.KProperty;

public final class FragmentStartObserver implements DefaultLifecycleObserver {
    /**
     * 0 podcasts, 1 regions, 2 search, 3 content, 4 world by country, and any other value world by
     * genre.
     */
    public final int screenIndex;
    public final Lifecycle lifecycle;
    public final Fragment fragment;

    @Override
    public void onStart(LifecycleOwner owner)
    {
        // Each observer detaches itself on the first start, then the screen begins observing.
        switch (screenIndex) {
            case 0: {
                // Removing before observing keeps this a single run even if the observe call
                // itself triggers lifecycle changes.
                lifecycle.removeObserver(this);
                KProperty[] bindingProperties = PodcastsFragment.bindingProperties;
                ((PodcastsFragment) fragment).observeContent();
                break;
            }
            case 1: {
                lifecycle.removeObserver(this);
                KProperty[] propertyRefs = RegionsListFragment.propertyRefs;
                ((RegionsListFragment) fragment).observeRegions();
                break;
            }
            case 2: {
                lifecycle.removeObserver(this);
                KProperty[] propertyRefs = SearchFragment.propertyRefs;
                ((SearchFragment) fragment).observeResults();
                break;
            }
            case 3: {
                lifecycle.removeObserver(this);
                ScreenCompanion companion = ContentFragment.companion;
                ((ContentFragment) fragment).observeContent();
                break;
            }
            case 4: {
                lifecycle.removeObserver(this);
                KProperty[] propertyRefs = WorldPlayablesByCountryFragment.propertyRefs;
                ((WorldPlayablesByCountryFragment) fragment).observeRadios();
                break;
            }
            // Catches every index outside 0 to 4, including negative ones, so an unexpected id
            // still casts to the by-genre fragment.
            default: {
                lifecycle.removeObserver(this);
                KProperty[] propertyRefs = WorldPlayablesByGenreFragment.propertyRefs;
                ((WorldPlayablesByGenreFragment) fragment).observeRadios();
                break;
            }
        }
    }

    /**
     * The id comes last here but is stored first; callers pass the lifecycle, the fragment, then
     * the screen index.
     */
    public FragmentStartObserver(Lifecycle lifecycle, Fragment fragment, int id)
    {
        this.screenIndex = id;
        this.lifecycle = lifecycle;
        this.fragment = fragment;
    }
}
