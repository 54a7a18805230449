package premium

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.billing.BillingManager
import app.util3.CommonUtils
import com.tordato.beldanex.R

/**
 * The offer to remove ads. "Buy" starts the store's purchase of the unlock product. The app counts
 * as unlocked only once billing reports the purchase; nothing here unlocks it.
 */
class PremiumDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.premium_title)
            .setMessage(R.string.premium_message)
            .setPositiveButton(R.string.premium_buy) { _, _ -> CommonUtils.launchBillingFlow(BillingManager.instance, requireActivity()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
