/*
 * Robolectric tests for two crash-report helpers. One lists the running processes that share the
 * app's uid and marks as default the one whose name matches the application's process name. The
 * other writes rollout assignments into a metadata store's rollouts file. The store writes on its
 * worker, so that test waits on the worker before it reads the file.
 */
package crashlytics

import android.app.ActivityManager
import android.content.Context
import metadata.MetadataStore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CrashReportInfoTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun onlyProcessesOfTheAppUidAreListed() {
        val uid = context.applicationInfo.uid
        // The default flag is judged against applicationInfo.processName, so it is set to the
        // package name to make the first fake process match.
        context.applicationInfo.processName = context.packageName
        // Builds a process entry owned by the given uid; the package list argument is left null.
        fun proc(name: String, pid: Int, owner: Int) = ActivityManager.RunningAppProcessInfo(name, pid, null).apply { this.uid = owner }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Three processes: the main one, a ":player" subprocess with the same uid, and one with a
        // different uid that has to be left out.
        shadowOf(manager).setProcesses(listOf(
            proc(context.applicationInfo.processName, 10, uid),
            proc(context.applicationInfo.processName + ":player", 11, uid),
            proc("other.app", 12, uid + 1),
        ))

        val found = ProcessInfoUtils.findSameUidProcesses(context)

        assertEquals(listOf(10, 11), found.map { it.pid })
        // Only pid 10, whose name equals processName, is the default; the ":player" process shares
        // the uid but not the name.
        assertEquals(listOf(true, false), found.map { it.defaultProcess })
    }

    @Test
    fun rolloutStateIsWrittenWithValuesCutTo256Chars() {
        val store = MetadataStore(context.cacheDir.resolve("crash-meta"))
        // 300 characters, which is longer than the 256-character limit the test expects.
        val long = "v".repeat(300)
        RolloutStateUpdater(store).updateRolloutState(
            RolloutsState.create(setOf(
                RolloutAssignment.builder().setRolloutId("r1").setVariantId("b").setParameterKey("key")
                    .setParameterValue(long).setTemplateVersion(7L).build()
            ))
        )
        // Waits up to 5 seconds for an empty task on the store's worker, so the write that
        // updateRolloutState queued ahead of it has run before the file is read.
        store.worker.submit(Runnable {}).get(5, TimeUnit.SECONDS)

        // The file holds a JSON object whose "rolloutsState" array has one entry per assignment;
        // index 0 is the only one here.
        val entry = JSONObject(store.rolloutsFile.readText()).getJSONArray("rolloutsState").getJSONObject(0)
        assertEquals(256, entry.getString("parameterValue").length)
        assertEquals("r1", entry.getString("rolloutId"))
    }
}
