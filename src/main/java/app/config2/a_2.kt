package app.config2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/**
 * The app's billing client, on the Play Billing library: it connects to the store, runs queries on
 * a background thread with a timeout, and logs failed calls. Nothing here grants a purchase; only
 * what the store answers counts.
 */
open class a_2(context: Context, purchasesUpdatedListener: PurchasesUpdatedListener) {

    val client: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingClientStateListener) = client.startConnection(listener)

    /** True when the store service is connected. */
    open fun a(): Boolean = client.isReady

    /** The handler timeouts are posted to. */
    fun c(): Handler = handler

    /** Why a call could not be scheduled: the client is not connected, or not answering. */
    fun e(): g_2 = if (a()) w_2.n else w_2.l

    /**
     * Runs task on the background thread; onTimeout runs on timeoutHandler unless the task ends
     * within timeoutMs. Null when the task could not be scheduled.
     */
    fun f(task: java.util.concurrent.Callable<*>, timeoutMs: Long, onTimeout: Runnable, timeoutHandler: Handler): Future<*>? {
        val future = try {
            executor.submit {
                task.call()
                timeoutHandler.removeCallbacks(onTimeout)
            }
        } catch (e: RejectedExecutionException) {
            Log.w(TAG, "Async task was rejected", e)
            return null
        }
        timeoutHandler.postDelayed({
            if (!future.isDone) {
                future.cancel(true)
                onTimeout.run()
            }
        }, TimeUnit.MILLISECONDS.toMillis(timeoutMs))
        return future
    }

    /** Logs a failed call. */
    fun g(entry: String) {
        Log.w(TAG, entry)
    }

    /** Asks the store for the app's in-app purchases. */
    open fun queryPurchases(listener: b3.b_2) {
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) { result, purchases -> listener.K(g_2(result.responseCode, result.debugMessage), purchases) }
    }

    /** Asks the store for the app's in-app purchase history. */
    open fun queryHistory(listener: b3.d_2) {
        client.queryPurchaseHistoryAsync(
            QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) { result, records -> listener.y(g_2(result.responseCode, result.debugMessage), records) }
    }

    private companion object {
        const val TAG = "BillingClient"
    }
}
