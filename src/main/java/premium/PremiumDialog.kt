package premium

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.tordato.beldanex.R
import logging.Logger

/**
 * The offer to remove ads. Buying happens in the store: the button opens the store's
 * subscriptions page for this app. The app counts as unlocked only once billing reports the
 * purchase; nothing here unlocks it.
 */
class PremiumDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.premium_title)
            .setMessage(R.string.premium_message)
            .setPositiveButton(R.string.premium_buy) { _, _ -> openStore() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    private fun openStore() {
        val context = context ?: return
        val uri = Uri.parse(STORE_SUBSCRIPTIONS).buildUpon().appendQueryParameter("package", context.packageName).build()
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Logger.error(e, "No store to buy in")
        }
    }

    private companion object {
        const val STORE_SUBSCRIPTIONS = "https://play.google.com/store/account/subscriptions"
    }
}
