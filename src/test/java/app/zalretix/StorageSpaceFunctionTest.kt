/*
 * Checks StorageSpaceFunction against statistics registered with ShadowStatFs. Kind 1 gives
 * available bytes and kind 2 gives total bytes, each as block count times block size, on both the
 * current and an old platform level. A path that does not exist gives 0.
 */
package app.zalretix

import app.util2.DeviceSdk
import app.util2.DeviceStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class StorageSpaceFunctionTest {
    private val dir = RuntimeEnvironment.getApplication().filesDir

    @Test
    fun freeAndTotalBytesOfDirectory() {
        // Registers 100 total blocks, 40 free and 30 available, so kind 1 must return the 30
        // available blocks, not the 40 free ones.
        ShadowStatFs.registerStats(dir, 100, 40, 30)
        val storage = DeviceStorage()

        assertEquals(30L * ShadowStatFs.BLOCK_SIZE, StorageSpaceFunction(1, storage)(dir.path))
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, StorageSpaceFunction(2, storage)(dir.path))
        // Old platforms read the int getters and widen the product.
        assertEquals(30L * ShadowStatFs.BLOCK_SIZE, StorageSpaceFunction(1, DeviceStorage(DeviceSdk(17)))(dir.path))
    }

    @Test
    fun pathThatIsNoDirectoryHasNoSpace() {
        assertEquals(0L, StorageSpaceFunction(1, DeviceStorage())(dir.resolve("missing").path))
    }
}
