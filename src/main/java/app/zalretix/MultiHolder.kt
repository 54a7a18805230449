/*
 * Wraps a single `payload` object and implements many unrelated interfaces by casting that payload
 * to whatever each method needs. Each constructor picks the payload and often a `kind` number, and
 * methods such as `createDataFetcher`, `onItemPlayed`, `onItemSelected` and `toString` branch on
 * `kind`. Instances built from a ByteBuffer act as a big-endian byte reader. Kind 12 instances
 * collect RTSP headers through `addHeaderValue`. Kind 29 instances print name/value pairs, and
 * other instances forward calls to a location client, a SQLite database, an HLS period, a channel
 * or a UI fragment. The companion holds static JSON lookups and a condition evaluator that return
 * a possibly rewritten condition and value, plus a connection opener. Calling a method whose cast
 * does not match the payload throws ClassCastException.
 */
package app.zalretix

import app.util2.Condition
import app.util2.LocationCallbackAdapter
import app.util2.SdkLogger
import app.util2.SdkServices
import android.app.Application
import android.app.PendingIntent
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.tordato.beldanex.fragments.SearchResultsFullFragment
import com.tordato.beldanex.screens.favoritesrecents.RecentsFragment
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment
import com.tordato.beldanex.screens.home.nearme.NearMeFragment
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import de.geo.truth.LocationApiException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import javax.net.ssl.HttpsURLConnection

/**
 * One instance carries one payload, so only the interface methods whose cast matches that payload
 * can be used on it; the rest throw ClassCastException when called.
 */
class MultiHolder : imageio.CoreSource, loaders.ResourceDataFactoryProvider, AssetUriLoader.AssetFetcherFactory<InputStream>, events.EventSource, subtitle.SubtitleParser, source.ChannelSource, listing.ListProvider, app.ui.list.StationListener, construct.DataProvider, FusedLocationApi, impression.LogSource, channel.Checker {
    /**
     * Selects branches in createDataFetcher, onItemPlayed, onItemSelected, onItemLongPressed and
     * toString; it stays 0 when a constructor does not set it.
     */
    @JvmField
    var kind = 0
    /**
     * The single object every method casts before use; constructors set it and setProductList
     * replaces it with a product list.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Kind 11 starts an empty list, kind 12 a header handler used by addHeaderValue, and kind 22
     * an empty HashMap; any other kind gets an empty ParsableByteArray, which parseMp4Cues later
     * resets onto each sample.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.payload = when (kind) {
            11 -> ArrayList<Any>()
            12 -> app.beldanex.handlers.MultiTypeHandler(8)
            22 -> java.util.HashMap<Any, Any>()
            else -> androidx.media3.common.util.ParsableByteArray()
        }
    }

    /**
     * The database becomes the payload while kind keeps its default of 0, and adapter and
     * statement objects are built against the same database.
     */
    constructor(applicationInstance: storage.Database) {
        this.payload = applicationInstance
        dao.InsertAdapter(applicationInstance, 7)
        dao.UpdateAdapter(applicationInstance, 1)
        dao.SharedStatement(applicationInstance, 20)
        dao.SharedStatement(applicationInstance, 21)
    }

    /**
     * Kind 23 marks an instance whose payload is the service locator.
     */
    constructor(serviceLocator: SdkServices) {
        this.kind = 23
        this.payload = serviceLocator
    }

    /**
     * Copies the builder's alternating names and values into a String array, so toString can later
     * pair index 2i with 2i+1.
     */
    constructor(headersBuilder: headers.HeadersBuilder) {
        this.kind = 29
        val namesAndValues = headersBuilder.namesAndValues
        this.payload = namesAndValues.toArray(arrayOfNulls<String>(namesAndValues.size))
    }

    /**
     * Sets only the kind, so payload stays null; defaultInstance is built this way, which leaves
     * warn and debug silent until something assigns a logger to it.
     */
    constructor(kind: Int, newValue: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 4; the buffer is stored by reference, so switching it to big-endian also changes the
     * caller's buffer, and skip and readUnsignedByte advance the caller's position.
     */
    constructor(data: ByteBuffer) {
        this.kind = 4
        this.payload = data
        data.order(ByteOrder.BIG_ENDIAN)
    }

    /**
     * Delegates to kind 12 so the payload is the header handler, then adds User-Agent and CSeq,
     * plus Session only when one is given; for example cseq 3 stores the header value "3".
     */
    constructor(userAgent: String, session: String?, cseq: Int) : this(12) {
        this.addHeaderValue("User-Agent", userAgent)
        this.addHeaderValue("CSeq", cseq.toString())
        if (session != null) {
            this.addHeaderValue("Session", session)
        }
    }

    constructor(data: Any?, kind: Int) {
        this.kind = kind
        this.payload = data
    }

    companion object {
        /**
         * Shared instance with kind 8 whose payload warn and debug cast to a logger; while that
         * payload is null both helpers do nothing.
         */
        @JvmField
        val defaultInstance = MultiHolder(8, false);

        /**
         * Takes the endpoint type from list[2] and the field name from list[3], parses value's
         * string form as a JSON array, and returns the first matching object's field together with
         * a condition renamed to that field. For example, list [x, y, "2", "url"] over
         * [{"endpoint_type":1},{"endpoint_type":2,"url":"u"}] yields ("url"-condition, "u"). When
         * nothing matches, or when any caught exception occurs, the inputs come back unchanged.
         */
        @JvmStatic
        fun lookupJsonField(list: List<String>, value: Any?, condition: Condition): Pair<Condition, Any?> {
            var condition = condition
            var value = value
            try {
                // A list shorter than four entries raises IndexOutOfBoundsException, and a
                // non-numeric list[2] raises NumberFormatException; both are caught below.
                val endpointType = list[2].toInt()
                val field = list[3]
                val array = JSONArray(value.toString())
                val size = array.length()
                if (size > 0) {
                    var i = 0
                    // i1 looks one step ahead, so the loop ends either on the first match or right
                    // after checking the last index; an empty array skips it through the size
                    // check.
                    while (true) {
                        val i1 = i + 1
                        val jItem = array[i] as JSONObject
                        // JSONObject.get throws JSONException when the key is absent, which ends
                        // the whole search rather than skipping that element.
                        val type = jItem["endpoint_type"] as Int
                        if (type == endpointType) {
                            value = jItem[field]
                            condition = Condition(field, condition.operator, condition.operand)
                            break
                        }
                        if (i1 >= size) {
                            break
                        }
                        i = i1
                    }
                }
            } catch (e: java.lang.IndexOutOfBoundsException) {
                SdkLogger.error("RecipeEvaluator", e)
            } catch (e: JSONException) {
                SdkLogger.error("RecipeEvaluator", e)
            } catch (e: NumberFormatException) {
                SdkLogger.error("RecipeEvaluator", e)
            }

            // If an exception is thrown after value was reassigned, this returns the new value
            // with the old condition.
            return Pair(condition, value)
        }

        @JvmStatic
        fun warn(message: String, vararg args: Any?) {
            val logger = defaultInstance.payload as com.fyber.inneractive.sdk.ignite.j_2?
            logger?.w(message, *args)
        }

        @JvmStatic
        fun lookupRegisteredField(list: List<String>, value: Any?, condition: Condition): Pair<Condition, Any?> {
            var condition = condition
            var value = value
            try
            {
                val type = list[2]
                val field = list[3]
                val array = JSONArray(value.toString())
                val size = array.length()
                if (size > 0) {
                    var i = 0
                    while (true) {
                        val i1 = i + 1
                        val jItem = JSONObject(array[i].toString())
                        val registered = jItem.getBoolean("registered")
                        if (registered && jItem.getString("type") == type) {
                            // The condition is updated even if reading the field fails below
                            condition = Condition(field, condition.operator, condition.operand)
                            value = jItem[field]
                            break
                        }
                        if (i1 >= size) {
                            break
                        }
                        i = i1
                    }
                }
            } catch (e: java.lang.IndexOutOfBoundsException) {
                SdkLogger.error("RecipeEvaluator", e)
            } catch (e: JSONException) {
                SdkLogger.error("RecipeEvaluator", e)
            }

            return Pair(condition, value)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openConnection(urlPath: String): HttpURLConnection {
            val rawConnection = URL(urlPath).openConnection()
            val connection1 = FirebasePerfUrlConnection.instrument(rawConnection) as URLConnection

            val connection: HttpURLConnection

            if (urlPath.startsWith("https", true)) {
                connection = connection1 as HttpsURLConnection
            } else {
                connection = connection1 as HttpURLConnection
            }

            connection.requestMethod = "GET"
            connection.connectTimeout = 60000
            connection.readTimeout = 60000
            connection.connect()

            return connection
        }

        @JvmStatic
        fun debug(message: String, vararg args: Any?) {
            val logger = defaultInstance.payload as com.fyber.inneractive.sdk.ignite.j_2?
            logger?.d(message, *args)
        }

        @JvmStatic
        fun evaluateCondition(condition: Condition, value: Any?): Boolean {
            var result = false
            val str = "RecipeEvaluator"
            if (value == null) {
                SdkLogger.debug(str, "value is null. Returning false")
                return false
            }

            val op = condition.operator
            val data = condition.operand
            // Because the comparison is textual, value 1 and operand "1.0" count as different.
            if (op == "=") {
                result = value.toString() == data.toString()
            } else if (op == "!=") {
                result = value.toString() != data.toString()
            } else if (op == ">" || op == "<") {
                // Both sides are compared as integers if possible, otherwise as floats
                var valueInt: Int? = null
                var valueFloat: Float? = null
                var isNumber = true
                // Integer parsing is tried first, so "7" becomes an Int and only text like "7.5"
                // falls through to Float.
                if (value.toString().toIntOrNull() != null) {
                    valueInt = value.toString().toIntOrNull()
                } else if (value.toString().toFloatOrNull() != null) {
                    valueFloat = value.toString().toFloatOrNull()
                } else {
                    SdkLogger.debug(str, "$value is not a number, can't compare")
                    isNumber = false
                }
                if (isNumber) {
                    var dataInt: Int? = null
                    var dataFloat: Float? = null
                    // A null operand makes the safe call yield null, so it is logged as not a
                    // number and the result stays false.
                    if (data?.toString()?.toIntOrNull() != null) {
                        dataInt = data.toString().toIntOrNull()
                    } else if (data?.toString()?.toFloatOrNull() != null) {
                        dataFloat = data.toString().toFloatOrNull()
                    } else {
                        SdkLogger.debug(str, "$data is not a number, can't compare")
                    }
                    // Both sides must land in the same numeric type: value "1.5" against operand
                    // "2" gives Float and Int, so the comparison falls to the else branch and
                    // returns false.
                    if (valueInt != null && dataInt != null) {
                        result = if (op == ">") valueInt > dataInt else valueInt < dataInt
                        SdkLogger.debug(str, "Is $value $op $data = $result")
                    } else if (valueFloat != null && dataFloat != null) {
                        result = if (op == ">") valueFloat > dataFloat else valueFloat < dataFloat
                        SdkLogger.debug(str, "Is $value $op $data = $result")
                    } else {
                        SdkLogger.debug(
                            str,
                            "$data and $value have different types. Comparison not implemented."
                        )
                    }
                }
            } else if (op == "in") {
                // Substring match, case-sensitive: value "b" in operand "[a, b]" is true, but
                // value "a" in "cat" is also true.
                result = data.toString().contains(value.toString(), false)
            } else if (op == "contained") {
                result = value.toString().contains(data.toString(), false)
            }

            // Logs every outcome once more, so numeric comparisons are logged twice.
            SdkLogger.debug(
                str,
                "Is $value $op $data = $result"
            )
            return result
        }
    }

    /**
     * The status argument is ignored; the call only asserts that the owning channel's shutdown
     * flag is already set.
     */
    override fun checkChannelShutdown(status: rpc.Status) {
        val owner = this.payload as channel.ChannelImpl
        base.Checks.checkState("Channel must have been shut down", owner.shutdown.get())
    }

    /**
     * Clamps the request to the bytes remaining and moves the position by that amount; with 5
     * bytes left, skip(8) advances 5 and returns 5.
     */
    override fun skip(buffer: Long): Long {
        val value = this.payload as ByteBuffer
        val remaining = value.remaining()
        val position = minOf(remaining.toLong(), buffer).toInt()

        value.position(value.position() + position)
        return position.toLong()
    }

    override fun removeLocationUpdates(sink: PendingIntent): Task<Void> {
        return (this.payload as FusedLocationProviderClient).removeLocationUpdates(sink)
    }

    /**
     * Splits each line once at the first colon plus an optional single space, so "Range: npt=0:10"
     * gives name "Range" and value "npt=0:10"; lines without a colon are dropped.
     */
    fun addHeaders(lines: List<String>) {
        for (index in lines.indices) {
            val line = lines[index]
            val strings = line.split(Regex(":\\s?"), 2)
            if (strings.size == 2) {
                addHeaderValue(strings[0], strings[1])
            }
        }
    }

    /**
     * The header set is built around this holder, so it reads the headers collected under kind 12.
     */
    fun createBuilder(): rtsp.RtspHeaderSet {
        return rtsp.RtspHeaderSet(this)
    }

    /**
     * Compiles on the wrapped SQLiteDatabase and adapts the result to greenDAO's statement type.
     */
    fun compileStatement(query: String): org.greenrobot.greendao.database.StandardDatabaseStatement {
        return org.greenrobot.greendao.database.StandardDatabaseStatement(
            (this.payload as SQLiteDatabase).compileStatement(query)
        )
    }

    fun endTransaction() {
        (this.payload as SQLiteDatabase).endTransaction()
    }

    fun execSql(sql: String) {
        (this.payload as SQLiteDatabase).execSQL(sql)
    }

    /**
     * Maps the endpoint scheme's enum position to a port: position 0 gives 443 and position 1
     * gives 80, and any other position throws AssertionError naming the scheme.
     */
    fun getPort(): Int {
        val scheme = (this.payload as endpoint.Endpoint).scheme
        when (enums.EnumIndex.indexOf(scheme)) {
            0 -> return 443
            1 -> return 80
            else -> throw AssertionError(
                webvtt.SchemeNames.nameOf(scheme).plus(" not handled")
            )
        }
    }

    /**
     * On purchase, writes true under the preference key and refreshes ads. Otherwise, writes
     * false, except on one manufacturer's devices, where the stored flag is left as it was.
     */
    fun connect2(wasPurchased: Boolean) {
        val owner = this.payload as app.beldanex.BaseRadioApplication
        if (wasPurchased) {
            val logger = logging.Logger.tree
            val message = "connect() wasPurchased=true"
            val objects = arrayOfNulls<Any>(0)

            logger.debug(message, *objects)
            prefs.PrefUtils.putBoolean(
                owner.appUnlockRepository.b as Application,
                2132018146,
                true
            )

            app.ads3.AdManager.refresh()
        } else {
            val logger = logging.Logger.tree
            val message = "connect() wasPurchased=false"
            val objects = arrayOfNulls<Any>(0)
            logger.debug(message, *objects)
            val appUnlockRepository = owner.appUnlockRepository

            // Lowercasing with Locale.ENGLISH keeps the match independent of the device locale,
            // where rules such as Turkish dotless i could change the text.
            if (!(Build.MANUFACTURER.lowercase(Locale.ENGLISH) == "huawei")) {
                prefs.PrefUtils.putBoolean(
                    appUnlockRepository.b as Application,
                    2132018146,
                    false
                )
            }
        }
    }

    /**
     * Called as each sample stream wrapper finishes preparing. Once the owner's pending count
     * reaches zero or below, it joins every wrapper's track groups, in wrapper order, into one
     * TrackGroupArray and reports onPrepared. For example, wrappers with 2 and 3 groups fill slots
     * 0-1 and 2-4 of a 5-slot array.
     */
    fun reset() {
        val owner = this.payload as hls.HlsPeriod
        owner.pendingPrepareCount--

        if (owner.pendingPrepareCount <= 0) {
            val list = owner.sampleStreamWrappers

            // The first pass only counts groups so the array can be sized before copying.
            var totalGroups = 0
            for (wrapper in list) {
                wrapper.assertPrepared()
                totalGroups += wrapper.trackGroups.length
            }

            val trackGroups = arrayOfNulls<androidx.media3.common.TrackGroup>(totalGroups)

            val wrappers = owner.sampleStreamWrappers.iterator()

            var next = 0

            while (wrappers.hasNext()) {
                val wrapper = wrappers.next()
                wrapper.assertPrepared()

                val groupCount: Int = wrapper.trackGroups.length
                var groupIndex = 0

                while (groupIndex < groupCount) {
                    wrapper.assertPrepared()

                    trackGroups[next++] = wrapper.trackGroups.get(groupIndex)
                    groupIndex++
                }
            }

            // requireNoNulls throws if any slot were left empty; both passes read the same group
            // counts, so next ends exactly at totalGroups.
            owner.trackGroups = androidx.media3.exoplayer.source.TrackGroupArray(*trackGroups.requireNoNulls())
            owner.callback.onPrepared(owner)

        }
    }

    /**
     * Rejects an empty list and lists that mix product types, ignoring "play_pass_subs" when
     * checking; for example, two "subs" plus one "play_pass_subs" passes, while "subs" with
     * "inapp" throws IllegalArgumentException. The accepted list is copied into the payload.
     */
    fun setProductList(productList: List<com.android.billingclient.api.QueryProductDetailsParams.Product>) {
        require(!productList.isEmpty()) { "Product list cannot be empty." }

        val set = java.util.HashSet<String>()

        for (product in productList) {

            val newProductType = product.zzb()

            if ("play_pass_subs" != newProductType) {
                set.add(newProductType)
            }

        }

        require(set.size <= 1) { "All products should be of the same product type." }

        this.payload = productList.toList()
    }

    /**
     * A null params object throws NullPointerException at the !!; the request itself is built by
     * buildLocationRequest.
     */
    override fun requestLocationUpdates2(
        v: LocationRequestParams?,
        c: LocationCallbackAdapter,
        looper: Looper
    ): Task<Void> {
        return (this.payload as FusedLocationProviderClient).requestLocationUpdates(
            buildLocationRequest(
                v!!
            ), c, looper
        )
    }

    override fun showItem(position: Int, row: model.ListItem) {
        (this.payload as SearchResultsFullFragment).viewModel.onItemClick(position, row)
    }

    /**
     * Reads two bytes as a big-endian unsigned 16-bit value: bytes 0x01 then 0x02 give 258. If
     * only one byte remains, that byte is consumed before the end-of-file exception.
     */
    override fun readUInt16(): Int {
        return this.readUnsignedByte().toInt() shl 8 or this.readUnsignedByte().toInt()
    }

    /**
     * Invokes the stored no-arg constructor. An exception thrown inside the constructor is
     * rethrown wrapped with its own cause rather than the reflection wrapper, and the other
     * reflection failures are wrapped as they are.
     */
    override fun construct(): Any {
        val constructor = this.payload as java.lang.reflect.Constructor<*>

        try {
            return constructor.newInstance()
        } catch (e: java.lang.InstantiationException) {
            throw java.lang.RuntimeException("Failed to invoke constructor '" + reflection.ReflectionUtils.describe(constructor) + "' with no args", e)
        } catch (e: java.lang.reflect.InvocationTargetException) {
            throw java.lang.RuntimeException("Failed to invoke constructor '" + reflection.ReflectionUtils.describe(constructor) + "' with no args", e.cause)
        } catch (e: java.lang.IllegalAccessException) {
            throw java.lang.RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
        }
    }

    /**
     * parseMp4Cues emits exactly one CuesWithTiming per call, so the returned list always holds
     * one entry for the whole array.
     */
    override fun parse(data: ByteArray): List<*> {
        val cues = ArrayList<androidx.media3.extractor.text.CuesWithTiming>()
        parseMp4Cues(data, 0, data.size, androidx.media3.extractor.text.SubtitleParser.OutputOptions.allCues()) { cues.add(it) }
        return cues
    }

    /**
     * Walks the top-level boxes between offset and offset + sampleSize. Each box starts with a
     * 4-byte size that includes the 8-byte header, followed by a 4-byte type. Cue boxes become one
     * Cue each and other boxes are skipped. All cues go out in a single CuesWithTiming whose start
     * and duration are unset.
     */
    fun parseMp4Cues(array: ByteArray, offset: Int, sampleSize: Int, outputOptions: androidx.media3.extractor.text.SubtitleParser.OutputOptions, output: androidx.media3.common.util.Consumer<androidx.media3.extractor.text.CuesWithTiming>) {
        val data = this.payload as androidx.media3.common.util.ParsableByteArray

        // Setting the limit to offset + sampleSize stops reading at the end of this sample even
        // when the array holds more data after it.
        data.reset(array, offset + sampleSize)
        data.setPosition(offset)
        val list = ArrayList<Any>()

        while (data.bytesLeft() > 0) {
            val bytesLeft = data.bytesLeft()

            val hasHeader = bytesLeft >= 8

            androidx.media3.common.util.Assertions.checkArgument(hasHeader, "Incomplete Mp4Webvtt Top Level box header found.")
            val boxSize = data.readInt()

            // "vttc" box
            if (data.readInt() == 1987343459) {
                // The size includes its own 8-byte header, so a 40-byte cue box leaves 32 bytes of
                // child boxes to read.
                var remainingCueBoxBytes = boxSize - 8
                var payloadText: CharSequence? = null
                var cueBuilder: androidx.media3.common.text.Cue.Builder? = null

                while (remainingCueBoxBytes > 0) {
                    val notEnding = remainingCueBoxBytes >= 8
                    androidx.media3.common.util.Assertions.checkArgument(notEnding, "Incomplete vtt cue box header found.")
                    val childSize = data.readInt()
                    val childType = data.readInt()
                    remainingCueBoxBytes -= 8
                    // The child body is decoded as UTF-8 from the current position before
                    // skipBytes moves past it, so the string and the skip cover the same bytes.
                    val bodyLength = childSize - 8
                    val bytes = data.data
                    val position = data.position
                    val string = String(bytes, position, bodyLength, Charsets.UTF_8)

                    data.skipBytes(bodyLength)
                    remainingCueBoxBytes -= bodyLength
                    // "sttg" settings box, "payl" payload box
                    if (childType == 1937011815) {
                        val settingsInfo = webvtt.CueInfoBuilder()
                        webvtt.CueParser.parseCueSettings(string, settingsInfo)
                        cueBuilder = settingsInfo.toCueBuilder()
                    } else if (childType == 1885436268) {
                        payloadText = webvtt.CueParser.parseCueText(null, string.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                var cue: androidx.media3.common.text.Cue
                // A cue box without a payload child still yields a cue, with empty text.
                if (payloadText == null) {
                    payloadText = ""
                }
                // Settings found in the box shape the cue; without them, a default cue carrying
                // just the text is built.
                if (cueBuilder != null) {
                    cueBuilder.setText(payloadText)
                    cue = cueBuilder.build()
                } else {
                    val cueInfo = webvtt.CueInfoBuilder()
                    cueInfo.text = payloadText
                    cue = cueInfo.toCueBuilder().build()
                }
                list.add(cue)
            } else {
                // Unrecognised top-level boxes are skipped by their body length so the next header
                // lines up.
                data.skipBytes(boxSize - 8)
            }
        }
        output.accept(androidx.media3.extractor.text.CuesWithTiming(list as List<androidx.media3.common.text.Cue>, androidx.media3.common.C.TIME_UNSET, androidx.media3.common.C.TIME_UNSET))
    }

    override fun onItemLongPressed() {
        val kind = this.kind
        // A long press on a home favourite leads on to the reorder screen.
        if (kind == 14) app.holder.TaggedHolder(this.payload, 12).onNavigate()
    }

    fun cleanup() {}

    /**
     * Kind 2 returns an asset loader that calls back into buildFetcher on this holder; any other
     * kind treats the payload as Resources and returns a loader that resolves resource ids through
     * the Uri-to-InputStream loader built by the factory.
     */
    override fun createDataFetcher(multiFactory: MultiModelLoaderFactory): ModelLoader<*, *> {
        val kind = this.kind
        if (kind != 2) {
            val provider = multiFactory.build(android.net.Uri::class.java, InputStream::class.java)
            val resources = this.payload as Resources

            return com.bumptech.glide.load.model.ResourceLoader(resources, provider)
        } else {
            val assetManager = this.payload as AssetManager
            return AssetUriLoader(assetManager, this)
        }
    }

    override fun getCurrentLocation(
        v: Int,
        c: CancellationToken
    ): Task<android.location.Location> {
        return (this.payload as FusedLocationProviderClient).getCurrentLocation(v, c)
    }

    override fun getLastLocation(): Task<android.location.Location> {
        return (this.payload as FusedLocationProviderClient).lastLocation
    }

    /**
     * Kind 13 runs in the fragment's lifecycleScope, so the call is cancelled if that lifecycle is
     * destroyed first; kind 14 calls the view model directly.
     */
    override fun onItemPlayed(row: model.Station) {
        val kind = this.kind
        // Kind 13 is the recents screen, 14 the home favourites. Any other kind expects a NearMeFragment, and the row must
        // be a Station or the cast throws.
        when (kind) {
            13 -> {
                val recentsFragment = this.payload as RecentsFragment
                recentsFragment.lifecycleScope.launch {
                    recentsFragment.viewModel.onFavoriteClicked(row)
                }
            }
            14 -> (this.payload as RecommendedFragment).recentsViewModel.onFavoriteClicked(row)
            else -> {
                row as model.Station
                val homeFragment = (this.payload as NearMeFragment).viewModel
                homeFragment.viewModelScope.launch {
                    homeFragment.toggleFavorite(row)
                }
            }
        }
    }

    /**
     * The source argument is ignored; the call only asks the HLS period's callback to keep
     * loading.
     */
    override fun detach(v: source.SequenceableSource) {
        val owner = this.payload as hls.HlsPeriod
        owner.callback.onContinueLoadingRequested(owner)
    }

    /**
     * Same null handling and request building as requestLocationUpdates2, but updates go to a
     * PendingIntent instead of a callback.
     */
    override fun requestLocationUpdatesIntent(v: LocationRequestParams?, sink: PendingIntent): Task<Void> {
        return (this.payload as FusedLocationProviderClient).requestLocationUpdates(buildLocationRequest(v!!), sink)
    }

    /**
     * Used by the asset loader built in createDataFetcher to open each asset path as a stream.
     */
    override fun buildFetcher(assetManager: AssetManager, filePath: String): com.bumptech.glide.load.data.DataFetcher<InputStream> {
        return com.bumptech.glide.load.data.StreamAssetPathFetcher(assetManager, filePath)
    }

    /**
     * Fires the impression only when the host still has both a message and a listener, logging the
     * campaign id first.
     */
    override fun onFinish() {
        val owner = this.payload as inapp.DisplayCallbacks
        if (owner.host.message != null && owner.host.listener != null) {
            impression.ImpressionLog.log("Impression timer onFinish for: " + (owner.host.message.metadata.campaignId as String))
            val threshold = owner.host.listener as listeners.ImpressionListener
            threshold.onImpression()
        }
    }

    /**
     * Passes the flag as the delayed transport's in-use state to the channel's aggregator.
     */
    override fun setMuted(mute: Boolean) {
        val owner = this.payload as channel.ChannelImpl
        owner.inUseAggregator.updateObjectInUse(owner.delayedTransport, mute)
    }

    /**
     * The interval serves as both the builder's initial and set interval, and a max update delay
     * of 0 asks for unbatched delivery. Duration and max update count are applied only when
     * present; for example, a null maxUpdates leaves the builder's default unchanged.
     */
    fun buildLocationRequest(v: LocationRequestParams): LocationRequest {
        val interval = v.intervalMillis
        try {
            val builder = LocationRequest.Builder(interval).setIntervalMillis(interval)
                .setMinUpdateIntervalMillis(v.minIntervalMillis).setMinUpdateDistanceMeters(v.minDistanceMeters)
                .setPriority(v.priority)
                .setMaxUpdateDelayMillis(0L)
            val duration = v.durationMillis
            if (duration != null) {
                builder.setDurationMillis(duration.toLong())
            }
            val maxUpdates = v.maxUpdates
            if (maxUpdates != null) {
                builder.setMaxUpdates(maxUpdates.toInt())
            }
            return builder.build()
        } catch (e: ClassNotFoundException) {
            throw LocationApiException(e)
        }
    }

    /**
     * Returns the constant 2 whatever the kind or payload.
     */
    override fun getType(): Int {
        return 2
    }

    /**
     * The mask turns a signed byte into 0..255, so 0xFF reads as 255 rather than -1; with no bytes
     * left it throws the end-of-file exception and the position does not move.
     */
    override fun readUnsignedByte(): Short {
        val value = this.payload as ByteBuffer

        if (value.remaining() < 1) {
            throw imageio.CoreSource.EndOfFileException()
        }

        return (value.get().toInt() and 255).toShort()
    }

    /**
     * Trims both parts, normalises the name through RtspHeaderSet, and appends the value to that
     * name's list, creating the list on first use. Repeated headers therefore keep every value in
     * insertion order. Requires the kind 12 payload.
     */
    fun addHeaderValue(name: String, value: String) {
        val headerName = rtsp.RtspHeaderSet.standardName(name.trim { it <= ' ' })
        val headerValue = value.trim { it <= ' ' }

        val handler = this.payload as app.beldanex.handlers.MultiTypeHandler
        multimap.EntryChecks.checkEntryNotNull(headerName, headerValue)

        val map = handler.target as multimap.MultimapBackingMap
        val values = map.get(headerName)

        val list: MutableCollection<String>
        if (values == null) {
            list = ArrayList()
            map[headerName] = list
        } else {
            list = values as MutableCollection<String>
        }

        list.add(headerValue)
    }

    override fun removeLocationUpdates(sink: LocationCallback): Task<Void> {
        return (this.payload as FusedLocationProviderClient).removeLocationUpdates(sink)
    }

    /**
     * Requires the channel to be shut down already, then marks it terminating and shuts down its
     * subchannels before maybeTerminate runs, in that order.
     */
    override fun shutdown() {
        val owner = this.payload as channel.ChannelImpl
        val isShutdown = owner.shutdown.get()
        base.Checks.checkState("Channel must have been shut down", isShutdown)

        owner.terminating = true
        owner.shutdownSubchannels(false)
        channel.ChannelImpl.maybeTerminate(owner)
    }

    /**
     * Analytics records an addition only when the toggle reports true.
     */
    override fun onTrackRequested(track: model.ListItem) {
        val sharedViewModel = (this.payload as SearchResultsFullFragment).viewModel
        if (sharedViewModel.favorites.toggle(track)) {
            analytics.AnalyticsManager.instance.logFavoriteAdded()
        }
    }
    /**
     * Tags the selection with its source screen: "RECENTS" for kind 13, "HOMETAB:FAVORITES" for
     * kind 14, and "HOMETAB:NEAR_ME" for any other kind via the format call.
     */
    override fun onItemSelected(r: model.Station) {
        val kind = this.kind
        when (kind) {
            13 -> {
                val recentsFragment = this.payload as RecentsFragment
                recentsFragment.sharedViewModel.selectItem(r, "RECENTS")
            }
            14 -> (this.payload as RecommendedFragment).favoritesViewModel.selectItem(r, "HOMETAB:FAVORITES")
            else -> {
                val sharedViewModel = (this.payload as NearMeFragment).sharedViewModel
                val format = String.format("HOMETAB:%s", *Arrays.copyOf(arrayOf<Any>("NEAR_ME"), 1))
                sharedViewModel.selectItem(r, format)
            }
        }
    }

    /**
     * Only kind 29 overrides the default. It prints each name/value pair as "name: value" plus a
     * newline, so ["Host","a","Accept","b"] gives "Host: a\nAccept: b\n". An empty array gives "",
     * and an unpaired trailing entry is left out because size/2 rounds down.
     */
    override fun toString(): String {
        val kind = this.kind
        if (kind != 29)
            return super.toString()

        val builder10 = StringBuilder()
        val data = this.payload as Array<String>

        val null4Checker = data.size / 2
        if (null4Checker > 0) {
            var i = 0
            while (true) {
                builder10.append(
                    let {
                        val index = i * 2
                        if (index >= 0 && index < data.size) data[index] else null
                    }
                )
                builder10.append(": ")

                builder10.append(let {
                    val index = i * 2 + 1
                    if (index >= 0 && index < data.size) data[index] else null
                })
                builder10.append("\n")

                i++
                if (i >= null4Checker) break
            }
        }

        return builder10.toString()
    }
}
