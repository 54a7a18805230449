package com.tordato.beldanex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.rules.ExternalResource
import com.garlano.mytuner.dataprovider.api.ApiSettings
import stubserver.BackendStubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command runs this: it does the Android host's part under Robolectric and no more. The stub
 * backend starts on 127.0.0.1, the app is created from the manifest, the launcher activity opens, every activity
 * it starts is followed, the main looper and background work settle, and the visible screen is printed as a text
 * tree (view class, id name, text) and written to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "es-rES") // a device in Spain, where the stub backend's stations are
class AppStartTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = StartBackend()
    }

    @Test
    fun appOpensOnTheMainScreenWithBackendContent() {
        val screen = startApp()
        val tree = StringBuilder().also { describe(screen.window.decorView, "", it) }.toString()
        println("== ${screen.javaClass.name}\n$tree")
        // A dialog open over the screen (such as the consent question) is part of what is visible.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.let { println("== dialog over it\n" + StringBuilder().also { out -> describe(it.window!!.decorView, "", out) }) }
        writePng(screen.window.decorView, File("target/start/screen.png"))

        assertTrue(screen is MainActivity)
        assertTrue(tree, tree.contains("Sol FM"))
    }

    private fun describe(view: View, indent: String, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        out.append(indent).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), "$indent  ", out)
    }

    private fun writePng(view: View, file: File) {
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** The stub backend on 127.0.0.1 for a class of start tests; the app's client is pointed at it. */
class StartBackend : ExternalResource() {
    private lateinit var server: BackendStubServer

    override fun before() {
        server = BackendStubServer.start()
        System.setProperty(ApiSettings.PROPERTY_BASE_URL, server.baseUrl())
        System.setProperty(ApiSettings.PROPERTY_MUSIC_SEARCH_URL, server.baseUrl())
    }

    override fun after() = server.close()
}

/** The launcher activity, then each app activity that the one on top starts, until none starts another. */
internal fun startApp(): Activity {
    ShadowLog.stream = System.out
    com.tordato.beldanex.screens.bindPlaybackService()
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    while (true) {
        settle()
        val next = shadowOf(activity).nextStartedActivity ?: return activity
        val component = next.component
        if (component == null || component.packageName != activity.packageName) {
            // A system screen (such as the permission prompt) is the host's, not the app's.
            println("host screen, not followed: $next")
            continue
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        activity = Robolectric.buildActivity(type, next).setup().get()
    }
}

/** Runs what is due on the main looper while background threads (database, backend calls) finish. */
internal fun settle() {
    repeat(30) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(100)
    }
}
