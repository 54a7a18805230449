/*
 * Checks the text ActionHandler gives for an intent wrapped as a deep-link request. The uri,
 * action and mimetype appear in that order. Fields the intent lacks, as in the bare play intent,
 * are left out.
 */
package app.media.dispatch

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionHandlerDeepLinkTest {
    @Test
    fun deepLinkRequestDescribesItsUriActionAndType() {
        val intent = Intent("android.intent.action.VIEW").setDataAndType(Uri.parse("beldanex://station/7"), "audio/mpeg")

        assertEquals("NavDeepLinkRequest{ uri=beldanex://station/7 action=android.intent.action.VIEW mimetype=audio/mpeg }", ActionHandler(intent).toString())
        assertEquals("NavDeepLinkRequest{ action=play }", ActionHandler(Intent("play")).toString())
    }
}
