package app.config2

import android.app.Activity
import android.content.Context
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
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
open class a_2(val context: Context, purchasesUpdatedListener: PurchasesUpdatedListener) {

    val client: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    /** Where the start's binding to the store stands: 0 not bound, 1 binding, 2 bound, 3 closed. */
    @Volatile
    var connectionState: Int = 0

    /** The start's connection to the store's billing service. */
    lateinit var serviceConnection: ServiceConnection

    /** The served library's version, told to the store when binding. */
    val libraryVersion: String = "7.1.1"

    fun startConnection(listener: BillingClientStateListener) = client.startConnection(listener)

    /** True when the store service is connected. */
    open fun a(): Boolean = client.isReady

    fun isReady(): Boolean = a()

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

    fun logFailure(entry: String) = g(entry)

    fun logSuccess(entry: String) {
        Log.v(TAG, entry)
    }

    open fun isFeatureSupported(feature: String): BillingResult = client.isFeatureSupported(feature)

    open fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        client.queryProductDetailsAsync(params, listener)

    /** Opens the store's purchase screen; the store reports the outcome to the purchases listener. */
    open fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        client.launchBillingFlow(activity, params)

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
