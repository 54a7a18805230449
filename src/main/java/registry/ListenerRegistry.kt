package registry

import android.os.Handler
import android.os.Looper
import app.beldanex.PurchaseUpdateListener
import app.billing.BillingManager
import com.facebook.appevents.AppAccessor

/** The billing manager's purchase-state listeners, for list screens that redraw on a change. */
class ListenerRegistry private constructor(private val billing: BillingManager) {

    /** Runs [onChange] on the main thread whenever the unlock state is reported. */
    class Listener(private val onChange: () -> Unit) : PurchaseUpdateListener(null, -1) {
        override fun onPurchasesUpdated(unlocked: Boolean) {
            Handler(Looper.getMainLooper()).post(onChange)
        }
    }

    fun addListener(listener: Listener) = billing.addListener(listener)

    fun removeListener(listener: Listener) = billing.removeListener(listener)

    companion object {
        val instance: ListenerRegistry by lazy { ListenerRegistry(AppAccessor.application().getBillingManager()) }

        /** [instance], under the name the region detail uses. */
        @JvmName("currentInstance")
        fun getInstance(): ListenerRegistry = instance
    }
}
