package lifecycleobservers

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads3.AdManager
import com.tordato.beldanex.R

/**
 * Hooks a screen's lifecycle into the app. Kind 1: the ads of a user without the app unlock, run by
 * the ad manager while the screen lives (created, shown, hidden, gone), with the screen's banner
 * container where it has one.
 */
class ActivityLifecycleObserver(private val activity: Activity, private val kind: Int) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        if (kind == KIND_ADS) AdManager.onCreate(activity)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (kind == KIND_ADS) AdManager.onResume(activity, activity.findViewById<ViewGroup>(R.id.banner_container))
    }

    override fun onPause(owner: LifecycleOwner) {
        if (kind == KIND_ADS) AdManager.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        if (kind == KIND_ADS) AdManager.onDestroy()
    }

    companion object {
        const val KIND_ADS = 1
    }
}
