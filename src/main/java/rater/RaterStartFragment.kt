/*
 * Inflates its layout and wires two buttons to the hosting activity, which answers both, so no
 * rater state lives in the fragment.
 */
package rater

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tordato.beldanex.R

/** First rater step: asks whether the user likes the app; yes leads to the rating step. */
class RaterStartFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rater_start, container, false)

    /**
     * The host activity must implement both RaterNavigator and RaterDismissListener or the cast
     * throws on tap, and the layout must contain both button ids.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.rater_start_yes)!!.setOnClickListener {
            (requireActivity() as RaterNavigator).showRaterFragment(true)
        }
        view.findViewById<View>(R.id.rater_start_no)!!.setOnClickListener {
            (requireActivity() as RaterDismissListener).dismissRater()
        }
    }
}
