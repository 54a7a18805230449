/*
 * Checks the installation runnable against a manager backed by its store. An unregistered entry is
 * registered, stored, cached and reported once. A registered entry whose token is still fresh gets
 * no new result unless the run is forced, and a forced run keeps the id while replacing the token.
 */
package app.runnable

import installationdata.InstallationEntry
import installations.InstallationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActionRunnableTest {
    private val manager = InstallationManager(RuntimeEnvironment.getApplication())

    @Test
    fun anUnregisteredInstallationIsRegisteredAndItsIdCached() {
        manager.store.write(InstallationEntry(null, InstallationEntry.UNREGISTERED))

        ActionRunnable(11, manager, false).run()

        val stored = manager.store.read()
        assertEquals(InstallationEntry.REGISTERED, stored.status)
        assertNotNull(stored.id)
        assertEquals(stored.id, manager.cachedId)
        assertEquals(listOf<Any>(stored), manager.results)
    }

    @Test
    fun aFreshTokenIsLeftAloneUnlessForced() {
        // The fourth value lies a full token lifetime past now, so the token counts as fresh.
        val fresh = InstallationEntry("fid", InstallationEntry.REGISTERED, "token", System.currentTimeMillis() + InstallationManager.TOKEN_LIFETIME_MS)
        manager.store.write(fresh)

        ActionRunnable(11, manager, false).run()
        // results stays empty because a fresh token needs no work.
        assertTrue(manager.results.isEmpty())

        ActionRunnable(11, manager, true).run()
        assertEquals("fid", manager.store.read().id)
        assertTrue(manager.store.read().authToken != "token")
    }
}
