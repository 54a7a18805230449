package com.tordato.beldanex.screens.rater

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import com.tordato.beldanex.R
import com.tordato.beldanex.databinding.RaterBinding
import com.facebook.appevents.AppAccessor
import prefs.PrefUtils as PreferencesHelpers
import rater.RaterDismissListener
import rater.RaterFragment
import rater.RaterNavigator
import rater.RaterStartFragment

class RaterActivity : AppCompatActivity(), RaterNavigator, RaterDismissListener {
    private lateinit var binding: RaterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RaterBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the start step is put in only while no step is shown;
        // coming back to this screen keeps the step the user had reached.
        if (supportFragmentManager.findFragmentById(binding.container.id) == null) supportFragmentManager.commit {
            setCustomAnimations(
                R.anim.cr_slide_up, R.anim.cr_slide_down_instant
            )
            replace(
                binding.container.id, RaterStartFragment()
            )
        }
    }

    override fun showRaterFragment(showRater: Boolean) {
        if (showRater) {
            supportFragmentManager.commit {
                setCustomAnimations(R.anim.cr_slide_up, R.anim.cr_slide_down_instant)
                replace(binding.container.id, RaterFragment())
            }
        } else {
            // finish() only schedules the close, so the flag below is still written. Only this
            // branch marks the rater as shown; opening RaterFragment does not.
            finish()
            // Remember that the rater has already been shown
            PreferencesHelpers.putBoolean(AppAccessor.application().e().appContext, R.string.pref_key_rater_did_show, true)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
