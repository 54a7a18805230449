/*
 * Collects unrelated helpers behind one class, where the constructor's kind value picks which
 * conversion mapInput performs, and the other interface methods build database helpers, playlist
 * parsers or casts. The companion holds stateless functions: trigger-to-receiver mapping, Wi-Fi
 * information element extraction, MD5 hashing, event name validation, and tab indicator geometry.
 * drawIndicator depends on getTabViewBounds to measure the tabs it animates between. The shared
 * state lives outside this class: BalloonPreferences' singleton fields, the validated identifier
 * set, and the masked log replacements. The methods that touch that state lock on it or on this
 * instance.
 */
package app.util2

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.wifi.ScanResult
import android.util.Base64
import android.view.View
import animation.Interpolation
import balloon.BalloonPreferences
import checks.CastChecks
import com.facebook.FacebookException
import com.facebook.appevents.ValidatedIdentifiers
import com.facebook.internal.FacebookRequestErrorClassification
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.MaskedLogStrings
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.android.gms.internal.play_billing.zzhe
import com.google.android.material.tabs.TabLayout
import database.DatabaseCallback
import display.Dimensions
import encoding.DigestEncoder
import errors.ErrorThrower
import functional.ValueFunction
import loading.StreamParser
import mapping.InputMapper
import media.MediaUtil
import parsing.ParserProvider
import playlist.MediaPlaylist
import playlist.MultivariantPlaylist
import playlist.PlaylistParser
import playlist.PlaylistParserFactory
import sqlite.HelperConfiguration
import sqlite.OpenHelper
import sqlite.OpenHelperFactory
import sqliteframework.FrameworkOpenHelper
import tabs.TabItemView
import textstyle.StyledText
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.min

open class AppUtils(@JvmField val kind: Int) : MetricsSource, ValueFunction, InputMapper, ErrorThrower,
    OpenHelperFactory, ParserProvider, StreamParser, PlaylistParserFactory {

    /**
     * Each branch casts o to the type its kind expects, so an input of any other type throws
     * ClassCastException. Kinds other than 3, 5, 6 and 7 all fall to the traceroute branch.
     */
    override fun mapInput(o: Any?): Any? = when (kind) {
        3 -> {
            val input = o as WifiInformationElementsData; val map = HashMap<String, Any?>()
            // The key is added only when the elements are non-null, so a null list yields an empty
            // map rather than a null entry.
            input.informationElements?.let { map["WF_INFORMATION_ELEMENTS"] = it }
            map
        }

        5 -> {
            val input = o as ScheduleData
            // The fifth, sixth and eighth constructor arguments are fixed at 0 here; every other
            // field is copied from the input, with the type converted through
            // ScheduleType.fromValue.
            Schedule(
                ScheduleType.fromValue(input.type),
                input.initialDelay,
                input.repeatPeriod,
                input.repeatCount,
                0L,
                0L,
                input.spacingDelay,
                0,
                input.enabled,
                input.persistent
            )
        }

        6 -> toReceiverType(o as TriggerType)

        7 -> {
            // The input is only checked, and the map always holds SPEED = 0L whatever was passed.
            CastChecks.checkCast(o); val map = HashMap<String, Any?>()
            map["SPEED"] = 0L; map
        }

        else -> {
            val input = o as TracerouteResult; val map = HashMap<String, Any?>()
            // TIME is always written; the remaining keys appear only for non-null fields, and
            // traceroute and events are stored as their toString text.
            map["TIME"] = input.time
            input.traceroute?.toString()?.let { map["TRACEROUTE"] = it }
            input.events?.toString()?.let { map["TR_EVENTS"] = it }
            input.endpoint?.let { map["TR_ENDPOINT"] = it }
            input.ipAddress?.let { map["TR_IP_ADDRESS"] = it }
            map
        }
    }

    /**
     * Every configuration field is passed straight through; context, name and callback are cast,
     * so a null or wrongly typed value throws here.
     */
    override fun createHandler(configuration: HelperConfiguration): OpenHelper =
        FrameworkOpenHelper(
            configuration.context as Context,
            configuration.name as String,
            configuration.callback as DatabaseCallback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )

    override fun apply(t: Any?): Any = t as zzhe
    /**
     * With no arguments the parser starts from MultivariantPlaylist.EMPTY and no media playlist.
     */
    override fun createParser(): StreamParser = PlaylistParser(MultivariantPlaylist.EMPTY, null)

    @Synchronized
    fun getCurrentSession(): FacebookRequestErrorClassification {
        // When no settings are cached for the current application id, the SDK's default
        // classification is returned instead of querying for them.
        val settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId()) ?: return FacebookRequestErrorClassification.defaultErrorClassification
        return settings.errorClassification
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): Any?
            = MediaUtil.parseDateTime(BufferedReader(InputStreamReader(inputStream)).readLine())
    override fun createParser(playlist: MultivariantPlaylist, mediaPlaylist: MediaPlaylist?): StreamParser
            = PlaylistParser(playlist, mediaPlaylist)
    /**
     * Double-checked creation: the field is read once without the lock and again inside it, so
     * concurrent callers through this instance create a single BalloonPreferences.
     * SharedPreferences are bound only on that first creation, so contexts passed later are not
     * used.
     */
    fun getInstance(context: Context): BalloonPreferences {
        var value = BalloonPreferences.instance
        if (value == null) {
            synchronized(this) {
                value = BalloonPreferences.instance
                if (value == null) {
                    value = BalloonPreferences()
                    BalloonPreferences.instance = value
                    BalloonPreferences.sharedPreferences =
                        context.getSharedPreferences("com.skydoves.balloon", Context.MODE_PRIVATE)
                }
            }
        }
        return value!!
    }

    fun isStyledText(text: CharSequence): Boolean = text is StyledText
    override fun maybeThrowError() {}

    @Synchronized
    fun clearAccessToken(token: String) {
        FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
        synchronized(this) {
            // Registers the token so MaskedLogStrings substitutes ACCESS_TOKEN_REMOVED for it; a
            // repeated token just overwrites the same entry.
            MaskedLogStrings.replacements[token] = "ACCESS_TOKEN_REMOVED"
        }
    }

    fun drawIndicator(
        tabLayout: TabLayout,
        startView: View?,
        endView: View?,
        fraction: Float,
        indicator: Drawable
    ) {
        // A null view yields an empty RectF at the origin, so that edge of the animation starts or
        // ends at zero.
        val start = getTabViewBounds(tabLayout, startView)
        val end = getTabViewBounds(tabLayout, endView)
        // Only left and right move between the two tabs, by fraction through Interpolation.lerp;
        // top and bottom keep the indicator's current values.
        indicator.setBounds(
            Interpolation.lerp(fraction, start.left.toInt(), end.left.toInt()),
            indicator.bounds.top,
            Interpolation.lerp(fraction, start.right.toInt(), end.right.toInt()),
            indicator.bounds.bottom
        )
    }

    companion object {
        @JvmField
        var instance: AppUtils? = null

        @JvmStatic
        fun toReceiverType(input: TriggerType): ReceiverType? = when (input) {
            TriggerType.POWER_CONNECTED, TriggerType.POWER_DISCONNECTED -> ReceiverType.POWER_STATE
            TriggerType.DEVICE_SHUTDOWN -> ReceiverType.DEVICE_SHUTDOWN
            TriggerType.BATTERY_LOW, TriggerType.BATTERY_OK -> ReceiverType.BATTERY_STATE
            TriggerType.SCREEN_ON, TriggerType.SCREEN_OFF -> ReceiverType.SCREEN_STATE
            TriggerType.ON_CALL, TriggerType.NOT_ON_CALL -> ReceiverType.CALL_STATE
            TriggerType.TWO_G_CONNECTED, TriggerType.TWO_G_DISCONNECTED, TriggerType.THREE_G_CONNECTED,
            TriggerType.THREE_G_DISCONNECTED, TriggerType.FOUR_G_CONNECTED, TriggerType.FOUR_G_DISCONNECTED,
            TriggerType.FIVE_G_CONNECTED, TriggerType.FIVE_G_DISCONNECTED, TriggerType.FIVE_G_AVAILABLE,
            TriggerType.FIVE_G_MMWAVE_ENABLED, TriggerType.FIVE_G_MMWAVE_DISABLED,
            TriggerType.FIVE_G_STANDALONE_CONNECTED, TriggerType.FIVE_G_STANDALONE_DISCONNECTED,
            TriggerType.CELLULAR_CONNECTED, TriggerType.CELLULAR_DISCONNECTED,
            TriggerType.WIFI_ON, TriggerType.WIFI_OFF, TriggerType.WIFI_CONNECTED,
            TriggerType.NETWORK_CONNECTED, TriggerType.WIFI_CONNECTED_TO_SSID,
            TriggerType.NETWORK_DISCONNECTED, TriggerType.WIFI_DISCONNECTED -> ReceiverType.RADIO_STATE
            TriggerType.WIFI_SCAN -> ReceiverType.WIFI_SCAN
            else -> {
                // Unmapped triggers are logged and return null, so callers must handle a missing
                // receiver type.
                SdkLogger.warn("ReceiverTypeMapper", "$input not mapped to ReceiverType")
                null
            }
        }

        @JvmStatic
        fun extractInformationElements(
            elements: MutableList<ScanResult.InformationElement>, config: WifiScanConfig
        ): ArrayList<WifiInformationElement> {
            var index = 0; val list = ArrayList<WifiInformationElement>(); val size = elements.size
            // A maximum of -1 or less, or one not below the list size, means all elements are
            // taken. Example: size 5 with max 3 gives count 3; max 0 gives count 0 and an empty
            // result.
            val count =
                if (config.maxInformationElements > -1 && config.maxInformationElements < size) config.maxInformationElements else size
            // A negative byte limit means no per-element truncation.
            val maxlen = if (config.maxInformationElementBytes >= 0) config.maxInformationElementBytes else Integer.MAX_VALUE
            if (count > 0) {
                // An empty input list leaves count at 0 and returns an empty list.
                do {
                    val element = elements[index++]
                    try {
                        val bytes =
                            ByteArray(min(maxlen, element.getBytes().remaining()))
                        element.getBytes().get(bytes)
                        list.add(
                            WifiInformationElement(
                                element.id, element.idExt, Base64.encodeToString(bytes, Base64.DEFAULT).trim { it <= ' ' }
                            )
                        )
                    } catch (e: Exception) {
                        // A failing element is logged and skipped, and the loop goes on with the
                        // next, so the result can be shorter than count.
                        SdkLogger.error(
                            "WifiInformationElementsExtractor",
                            "Exception while retrieving wifi information elements",
                            e
                        )
                    }
                } while (index != count)
            }
            return list
        }

        @JvmStatic
        fun md5Hash(s: String?): String = try {
            val messageDigest = MessageDigest.getInstance("MD5")
            // A null input throws NullPointerException from the non-null assertion; only the two
            // checked exceptions below are caught.
            val bytes = s!!.toByteArray(Charset.forName("UTF-8"))
            messageDigest.update(bytes, 0, bytes.size)
            DigestEncoder.encode(messageDigest.digest())
        } catch (e: NoSuchAlgorithmException) { "0" } catch (e: UnsupportedEncodingException) { "1" }

        @JvmStatic
        fun validateEventName(eventName: String?) {
            // Null, empty, or longer than 40 characters is rejected before any pattern check;
            // exactly 40 characters passes this test.
            if (eventName == null || eventName.isEmpty() || eventName.length > 40) {
                val asTag = eventName ?: "<None Provided>"
                throw FacebookException(
                    String.format(
                        Locale.ROOT,
                        "Identifier '%s' must be less than %d characters",
                        *arrayOf(asTag, 40)
                    )
                )
            }
            val identifiers = ValidatedIdentifiers.names
            // Names validated earlier are cached in the shared set, read and written under its own
            // lock, so a repeat name skips the regex.
            val known = synchronized(identifiers) {
                identifiers.contains(eventName)
            }
            if (!known) {
                // The first character must be a letter, digit or underscore; later ones may also
                // be spaces or hyphens. "my_event" passes and is cached; " event" or "-x" throws.
                if (Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$").matcher(eventName).matches()) {
                    synchronized(identifiers) {
                        identifiers.add(eventName)
                    }
                    return
                }
                throw FacebookException(
                    String.format(
                        "Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.",
                        *arrayOf<Any?>(eventName)
                    )
                )
            }
        }

        @JvmStatic
        fun getTabViewBounds(tabLayout: TabLayout, tabView: View?): RectF {
            if (tabView == null) return RectF()
            // For content-width indicators the box is centred on the tab and is at least 24dp
            // wide. Example: tab from 100 to 300 gives centre 200; if content width 40 is below a
            // 24dp width of 72px, the box spans 164 to 236.
            if (!tabLayout.isTabIndicatorFullWidth && tabView is TabItemView) {
                val tab = tabView
                val cw = tab.contentWidth
                val ch = tab.contentHeight
                val cww = Dimensions.dpToPx(tab.context, 24).toInt()
                val t = if (cw < cww) cww else cw
                // Integer division, so odd sums and odd widths round toward zero.
                val cLeft = (tab.right + tab.left) / 2
                val cTop = (tab.bottom + tab.top) / 2
                return RectF(
                    (cLeft - t / 2).toFloat(),
                    (cTop - ch / 2).toFloat(),
                    (cLeft + t / 2).toFloat(),
                    (cTop + ch / 2).toFloat()
                )
            }
            // Full-width indicators, or views that are not TabItemView, use the view's own bounds.
            return RectF(
                tabView.left.toFloat(),
                tabView.top.toFloat(),
                tabView.right.toFloat(),
                tabView.bottom.toFloat()
            )
        }

        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path =
            Path().apply { moveTo(x1, y1); lineTo(x2, y2) }

        @JvmStatic
        fun logString(behavior: LoggingBehavior, tag: String, string: String) =
            logInternal(behavior, tag, string)

        @JvmStatic
        fun logInternal(behavior: LoggingBehavior, tag: String, string: String) {
            FacebookSdk.isLoggingBehaviorEnabled(behavior)
        }
    }
}
