/*
 * Tests SlaveFileLoader, which reads a weights file and hands the resulting model only to tasks
 * that have a rule file in ModelStore's directory. weightsFile writes the binary layout the loader
 * reads. Each test first attaches ModelStore to the application so that the rule file lands in the
 * directory the loader checks.
 */
package app.loader

import model.ModelStore
import model.ModelTask
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class SlaveFileLoaderTest {

    /** Little-endian header length, the JSON of shapes, then the floats in sorted key order. */
    private fun weightsFile(json: String, floats: FloatArray): File {
        val header = json.toByteArray()
        // The size is four bytes for the header length, plus the header itself, plus four bytes
        // per float. For five floats that is 4 + header size + 20.
        val buffer = ByteBuffer.allocate(4 + header.size + floats.size * 4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(header.size).put(header)
        floats.forEach { buffer.putFloat(it) }
        return File.createTempFile("weights", ".bin").apply { writeBytes(buffer.array()) }
    }

    @Test
    fun tasksWithARuleFileGetTheLoadedModel() {
        ModelStore.attach(RuntimeEnvironment.getApplication())
        File(ModelStore.getDirectory(), "suggest_3_rule").writeText("rules")
        // Only this task has a matching rule file, named from its name and version as
        // suggest_3_rule. The other task has no rule file and must stay without a model.
        val ready = ModelTask("suggest", 3, null)
        val missing = ModelTask("other", 1, null)
        val file = weightsFile("{\"embedding.weight\":[2,2],\"dense1.bias\":[1]}", floatArrayOf(0.5f, 1f, 2f, 3f, 4f))

        SlaveFileLoader(listOf(ready, missing), 1).load(file)

        // Shapes [1] and [2,2] need 1 + 4 = 5 floats, which is exactly what the file holds.
        val model = ready.model!!
        // Sorted keys: dense1.bias takes the first float, the embedding the next four.
        assertArrayEquals(floatArrayOf(0.5f), model.weight("fc1.bias")!!.data, 0f)
        // The model answers under fc1.bias and embed.weight rather than the file's dense1.bias and
        // embedding.weight, so the loader renames keys as it loads.
        assertArrayEquals(floatArrayOf(1f, 2f, 3f, 4f), model.weight("embed.weight")!!.data, 0f)
        assertEquals("suggest_3_rule", ready.ruleFile!!.name)
        assertNull(missing.model)
    }

    @Test
    fun truncatedWeightsLoadNothing() {
        ModelStore.attach(RuntimeEnvironment.getApplication())
        File(ModelStore.getDirectory(), "suggest_3_rule").writeText("rules")
        val task = ModelTask("suggest", 3, null)
        // The [2,2] shape needs four floats but only two follow the header. The load must
        // therefore leave the task's model null rather than partly filled.
        SlaveFileLoader(listOf(task), 1).load(weightsFile("{\"embedding.weight\":[2,2]}", floatArrayOf(1f, 2f)))
        assertNull(task.model)
    }
}
