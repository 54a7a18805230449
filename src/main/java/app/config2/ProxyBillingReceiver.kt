package app.config2

import android.os.ResultReceiver
import androidx.core.content.IntentCompat
import com.android.billingclient.api.ProxyBillingActivityV2

/** The receiver that the alternative-billing-only dialog's result goes to; the activity's start intent carries it. */
internal val ProxyBillingActivityV2.d: ResultReceiver?
    get() = IntentCompat.getParcelableExtra(intent, "alternative_billing_only_dialog_result_receiver", ResultReceiver::class.java)
