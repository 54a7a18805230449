/*
 * Holds shared factory lambdas that each call builds a fresh object or reports a probe result.
 * clientProbe and mediaTypeProbe return true only when an OkHttpClient, or a request body through
 * either body API, can be built. looperSupplier starts a new HandlerThread on every call.
 */
package app.zalretix

import android.os.HandlerThread
import com.google.android.gms.location.FusedLocationProviderClient
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object FactorySupplier {
   @JvmField val clientProbe: () -> Any = { runCatching { OkHttpClient() }.getOrNull() != null }
   @JvmField val mediaTypeProbe: () -> Any = {
      runCatching {
         try {
            "".toRequestBody(null)
         } catch (e: Throwable) {
            RequestBody.create(null, "")
         }
      }.getOrNull() != null
   }
   val fusedClientClass: () -> Any = { FusedLocationProviderClient::class.java }

   val looperSupplier: () -> Any = {
      HandlerThread(System.nanoTime().toString()).apply {
         setUncaughtExceptionHandler(FilteringExceptionHandler(ExceptionPredicate))
         // The thread must be started before its looper is read, or no looper is returned. The
         // name comes from nanoTime, so each call gets its own thread.
         start()
      }.looper
   }

   val executorSupplier: () -> Any = {
      java.util.concurrent.Executors.newSingleThreadExecutor()
   }

   val exceptionFilterFactory: () -> Any = {
      ExceptionFilter()
   }

   @JvmField val runtimeFactory: () -> Any = {
      LocationRuntime()
   }
}
