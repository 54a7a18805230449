package rater

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tordato.beldanex.R

/** Rating step: opens the app's store page, or closes the rater when the user would rather not. */
class RaterFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.rater_rate)!!.setOnClickListener {
            openStorePage()
            (requireActivity() as RaterDismissListener).dismissRater()
        }
        view.findViewById<View>(R.id.rater_later)!!.setOnClickListener {
            (requireActivity() as RaterDismissListener).dismissRater()
        }
    }

    /** The store app when there is one, else the store's web page. */
    private fun openStorePage() {
        val packageName = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
