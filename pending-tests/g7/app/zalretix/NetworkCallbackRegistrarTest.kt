package app.zalretix

import android.net.ConnectivityManager
import app.holder.TaggedHolder
import app.util.HandlerLooperHolder
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkCallbackRegistrarTest {
    @Test
    fun vpnCallbackStaysRegisteredWhileCollected() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val looper = HandlerLooperHolder("test-callbacks")
        val registrar = NetworkCallbackRegistrar(TaggedHolder(connectivity, 0), looper)
        try {
            runBlocking {
                val collector = launch { callbackFlow<NetworkState?> { registrar.register(this) }.collect {} }
                repeat(100) { if (shadowOf(connectivity).networkCallbacks.isEmpty()) yield() }
                assertEquals(1, shadowOf(connectivity).networkCallbacks.size)
                collector.cancelAndJoin()
            }
            assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
        } finally {
            looper.lazyLooper.value.quitSafely()
            looper.lazyLooper.value.thread.join(5_000)
        }
    }
}
