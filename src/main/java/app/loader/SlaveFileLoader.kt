/*
 * Turns a downloaded weight file into a Model, then feeds that model to each ModelTask in slaves.
 * load() runs in stages: read the file into named tensors, rename keys through Model.keyMapping,
 * build the Model, then load or download each task's rule file with a TaskCallback. Any failed
 * stage yields null, so no task is processed. Each stage is skipped when CrashShield reports its
 * class as crashing. invoke() uses kind to pick what it does with a listener.
 */
package app.loader

import analytics.AnalyticsListener
import analytics.EventInfo
import callback.TaskCallback
import crashshield.CrashShieldHandler as CrashShield
import download.DownloadCallback
import download.FileDownloadTask
import media.ListenerEvent
import model.Model
import model.ModelStore
import model.ModelTask
import model.Tensor
import player.PlayerListener
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

class SlaveFileLoader : ListenerEvent, DownloadCallback {
    /**
     * The first constructor always sets 1, so kind 0 is reachable only through the second
     * constructor.
     */
    val kind: Int
    /**
     * Cast to List<ModelTask> in load() and passed to onCues in invoke(); an element of another
     * type throws ClassCastException during iteration.
     */
    val slaves: List<*>

    constructor(eventInfo: EventInfo?, slaves: List<*>) {
        kind = 1
        this.slaves = slaves
    }

    constructor(slaves: List<*>, kind: Int) {
        this.kind = kind
        this.slaves = slaves
    }

    @Suppress("UNCHECKED_CAST")
    override fun load(file: File) {
        val slaves = this.slaves

        // File layout: 4-byte little-endian header length, JSON header of shapes, then float data
        val weights: HashMap<String, Tensor>? = run {
            if (CrashShield.isObjectCrashing(ModelStore::class.java)) return@run null
            try {
                val stream: InputStream = FileInputStream(file)
                // available() is taken as the whole file size and readFully reads exactly that
                // many bytes. The file is read before the size checks, so even a file shorter than
                // 4 bytes is fully read.
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                if (available < 4) return@run null
                val header = ByteBuffer.wrap(bytes, 0, 4)
                header.order(ByteOrder.LITTLE_ENDIAN)
                // Example: header bytes 20 00 00 00 give jsonLength 32, so the JSON spans bytes 4
                // to 35 and float data starts at offset 36.
                val jsonLength = header.int
                var offset = jsonLength + 4
                if (available < offset) return@run null
                val json = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                // An empty header object makes names() return null, which fails here and is caught
                // below, so the result is null.
                val names: JSONArray = json.names()
                val count = names.length()
                val keys = arrayOfNulls<String>(count)
                for (index in 0 until count) {
                    keys[index] = names.getString(index)
                }
                // Tensors are read in sorted key order while offset advances, so the float block
                // must be laid out in that same alphabetical order.
                if (count > 1) {
                    Arrays.sort(keys)
                }
                val result = HashMap<String, Tensor>()
                for (key in keys) {
                    if (key == null) continue
                    val shapeArray: JSONArray = json.getJSONArray(key)
                    val dims = shapeArray.length()
                    val shape = IntArray(dims)
                    // Example: shape [2,3] gives size 6 and byteCount 24, so this tensor takes the
                    // 24 bytes from offset, and the next one starts at offset+24.
                    var size = 1
                    for (index in 0 until dims) {
                        shape[index] = shapeArray.getInt(index)
                        size *= shape[index]
                    }
                    val byteCount = size * 4
                    val end = offset + byteCount
                    // One tensor running past the end of the file rejects the whole file, not just
                    // that tensor.
                    if (end > available) return@run null
                    val buffer = ByteBuffer.wrap(bytes, offset, byteCount)
                    buffer.order(ByteOrder.LITTLE_ENDIAN)
                    val tensor = Tensor(shape)
                    // The wrapped buffer's position is offset, so the float view starts there and
                    // copies exactly size floats into the tensor.
                    buffer.asFloatBuffer().get(tensor.data, 0, size)
                    result[key] = tensor
                    offset = end
                }
                result
            } catch (e: Exception) {
                null
            } catch (e: Throwable) {
                CrashShield.handleThrowable(ModelStore::class.java, e)
                null
            }
        }

        val renamed: HashMap<String, Tensor>? = run {
            if (weights == null) return@run null
            val result = HashMap<String, Tensor>()
            val keyMap: Map<String, String>? = if (!CrashShield.isObjectCrashing(Model::class.java)) {
                try {
                    Model.keyMapping
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(Model::class.java, e)
                    null
                }
            } else {
                null
            }
            for ((key, value) in weights) {
                var newKey = key
                // Keys not in the mapping keep their name. A null mapped value discards the whole
                // renamed map. Two keys mapped to the same name keep only the one iterated last.
                if (keyMap != null && keyMap.containsKey(key)) {
                    newKey = keyMap[key] ?: return@run null
                }
                result[newKey] = value
            }
            result
        }

        val features: Model? = if (renamed != null) {
            try {
                // Only Exceptions from the constructor are caught here; other Throwables propagate
                // out of load().
                Model(renamed)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        if (features != null) {
            for (slave in slaves as List<ModelTask>) {
                // Example: name "a" and version 2 give the rule file "a_2_rule" inside
                // ModelStore's directory.
                val fileName = "${slave.name}_${slave.version}_rule"
                val callback = TaskCallback(19, slave, features)
                val ruleFile = File(ModelStore.getDirectory(), fileName)
                val ruleUrl = slave.ruleUrl
                // The file is downloaded only when a URL exists and no local copy does, and the
                // callback gets the file once the download finishes. Otherwise the callback loads
                // the local path at once, even if the file is absent because there is no URL.
                if (ruleUrl != null && !ruleFile.exists()) {
                    FileDownloadTask(ruleUrl, ruleFile, callback).execute()
                    continue
                }
                callback.load(ruleFile)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(listener: Any?) {
        // kind 0 passes slaves to onCues. Any other kind only casts listener, which throws if it is
        // not an AnalyticsListener.
        when (kind) {
            0 -> (listener as PlayerListener).onCues(slaves as List<Nothing>)
            else -> listener as AnalyticsListener
        }
    }
}
