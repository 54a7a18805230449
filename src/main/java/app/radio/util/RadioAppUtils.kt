/*
 * Collects static helpers for a radio app. They post a suggested-stations notification with images
 * loaded into it, read IAB consent strings from shared preferences, parse cookie-style dates, turn
 * Graph API JSON into GraphResponse objects, and offer small parcel, serialization and coroutine
 * helpers. showSuggestionsNotification feeds loadRadioImage; both use the same Picasso tag and
 * notification id 1110, so each image that arrives late updates the notification already posted.
 * hasAdConsent, getConsentedPurposes and allPurposesConsented all build on isPurposeConsented.
 * parseHttpDate uses findTokenEnd to split its input, and parseBatchResponses hands each batch
 * entry to createResponseFromJson.
 */
package app.radio.util

import alarms.AlarmSetter
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import android.webkit.WebView
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.beldanex.BaseRadioApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.splash.SplashActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookException
import com.facebook.FacebookRequestError
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.facebook.LoggingBehavior
import com.facebook.internal.Utility
import com.squareup.picasso.Picasso
import cookie.CookieDateFormat
import crash.CrashLogger as CrashReporter
import analytics.AnalyticsEvents as EventLogger
import httputil.HttpUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import logging.Logger as DebugLog
import model.Radio
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import preference.PreferenceInflater
import scaling.ScaleUtil
import transform.CornerRadiusTransformation
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

object RadioAppUtils {

    /**
     * Builds and posts one notification that lists four stations, and returns early when
     * AlarmSetter reports notifications as blocked. The collapsed view shows titles and images.
     * The expanded view also makes each item open its own station. The notification is posted
     * before any image arrives, and Picasso fills the image slots afterwards.
     */
    @JvmStatic
    fun showSuggestionsNotification(
        application: BaseRadioApplication,
        radio1: Radio,
        radio2: Radio,
        radio3: Radio,
        radio4: Radio
    ) {
        if (AlarmSetter.isNotificationBlocked(application)) {
            return
        }
        val value = "CID_SUGGESTIONS"
        val defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI

        // Re-creating a channel whose id already exists does not reset settings the user has
        // changed, so this call is harmless when it runs on every invocation.
        val notificationChannel = NotificationChannel(
            value,
            application.getString(R.string.suggested_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.description = null
        notificationChannel.group = null
        notificationChannel.setShowBadge(true)
        notificationChannel.setSound(defaultUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
        notificationChannel.enableLights(false)
        notificationChannel.lightColor = 0
        notificationChannel.vibrationPattern = null
        notificationChannel.enableVibration(false)
        (application.getSystemService(NotificationManager::class.java) as NotificationManager)
            .createNotificationChannel(notificationChannel)

        // Each station gets a deep link carrying its id and its 1-based slot position, so the
        // splash screen can tell which item was tapped.
        val playIntent1 = Intent(application, SplashActivity::class.java).apply {
            putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 1)
            data = Uri.parse("beldanex://radio/${radio1.id}")
        }
        // Request codes 1895 to 1898 differ per slot, so FLAG_UPDATE_CURRENT refreshes each slot's
        // own PendingIntent instead of merging them into one.
        val pendingIntent1 = PendingIntent.getActivity(
            application,
            1 + 1894,
            playIntent1,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val playIntent2 = Intent(application, SplashActivity::class.java).apply {
            putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 2)
            data = Uri.parse("beldanex://radio/${radio2.id}")
        }
        val pendingIntent2 = PendingIntent.getActivity(
            application,
            2 + 1894,
            playIntent2,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val playIntent3 = Intent(application, SplashActivity::class.java).apply {
            putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 3)
            data = Uri.parse("beldanex://radio/${radio3.id}")
        }
        val pendingIntent3 = PendingIntent.getActivity(
            application,
            3 + 1894,
            playIntent3,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val playIntent4 = Intent(application, SplashActivity::class.java).apply {
            putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 4)
            data = Uri.parse("beldanex://radio/${radio4.id}")
        }
        val pendingIntent4 = PendingIntent.getActivity(
            application,
            4 + 1894,
            playIntent4,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val remoteViews = RemoteViews(application.packageName, R.layout.suggestions_shade)
        val remoteViews2 = RemoteViews(application.packageName, R.layout.suggestions_overshade)

        val builder = NotificationCompat.Builder(application, value)
        builder.setSmallIcon(R.drawable.app_icon_notification)
        builder.setDefaults(Notification.DEFAULT_SOUND)
        builder.setLocalOnly(true)
        builder.setCustomContentView(remoteViews)
        builder.setCustomBigContentView(remoteViews2)
        builder.setAutoCancel(true)
        // With no content intent, a tap only does something where a view inside the RemoteViews
        // has a click target.
        builder.setContentIntent(null)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // The built Notification is passed to every image load, so each completed load can re-post
        // this exact object under id 1110.
        val build = builder.build()

        val cornerRadius = application.resources.getDimension(R.dimen.cornerRadius50)
        // Images are square and a quarter of the screen width, for example 1080 px wide gives 270
        // px per side.
        val imageSize = Resources.getSystem().displayMetrics.widthPixels / 4

        // Cancelling the shared tag first stops image loads left over from an earlier suggestion
        // notification from writing into this one.
        Picasso.get().cancelTag("NOTIFICATION_SUGGESTIONS")

        val string = application.getString(R.string.country_radios, "50")
        val openAppIntent = Intent(application, SplashActivity::class.java).apply {
            putExtra("com.tordato.recentcontent.EXTRA_CLICK_LISTEN", true)
        }
        val appPendingIntent = PendingIntent.getActivity(
            application,
            2184,
            openAppIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Both layouts get the same open-app button and header text, so the action works whether
        // the notification is collapsed or expanded.
        for (remoteViews3 in arrayOf(remoteViews, remoteViews2)) {
            remoteViews3.setOnClickPendingIntent(R.id.suggestions_action, appPendingIntent)
            remoteViews3.setTextViewText(R.id.suggestions, string)
        }
        // Per-station click targets exist only in the expanded layout, and the collapsed view has
        // none of them.
        remoteViews2.setOnClickPendingIntent(R.id.item1, pendingIntent1)
        remoteViews2.setOnClickPendingIntent(R.id.item2, pendingIntent2)
        remoteViews2.setOnClickPendingIntent(R.id.item3, pendingIntent3)
        remoteViews2.setOnClickPendingIntent(R.id.item4, pendingIntent4)

        // Titles and images go into both layouts, which means each image URL is requested twice,
        // once for each layout.
        for (remoteViews4 in listOf(remoteViews, remoteViews2)) {
            remoteViews4.setTextViewText(R.id.title1, radio1.details.name)
            remoteViews4.setTextViewText(R.id.title2, radio2.details.name)
            remoteViews4.setTextViewText(R.id.title3, radio3.details.name)
            remoteViews4.setTextViewText(R.id.title4, radio4.details.name)
            loadRadioImage(remoteViews4, R.id.img1, radio1.imageURL, build, cornerRadius, imageSize)
            loadRadioImage(remoteViews4, R.id.img2, radio2.imageURL, build, cornerRadius, imageSize)
            loadRadioImage(remoteViews4, R.id.img3, radio3.imageURL, build, cornerRadius, imageSize)
            loadRadioImage(remoteViews4, R.id.img4, radio4.imageURL, build, cornerRadius, imageSize)
        }

        (application.getSystemService(NotificationManager::class.java) as NotificationManager)
            .notify(1110, build)

        // Analytics runs after the notification is posted and inside its own try, so a tracking
        // failure cannot stop the notification. Any failure while reporting the crash is dropped
        // too.
        try {
            val analyticsManager = com.facebook.appevents.AppAccessor.application().analyticsManager()
            DebugLog.instance.log("showSuggestionsNotification()")
            EventLogger.logEvent(null, "NOTIF_SUGGESTED_SHOW_NOTIFICATION", analyticsManager.tracker)
        } catch (th: Throwable) {
            try {
                CrashReporter.getInstance().recordException(th)
            } catch (th2: Throwable) {
                // Failures while reporting are ignored
            }
        }
    }

    /**
     * Loads one station image into a RemoteViews slot, resizing it to a size-by-size square and
     * rounding its corners. An empty URL leaves the slot as the layout defines it. The id 1110
     * must match the id used in notify, because Picasso re-posts the notification under that id
     * once the bitmap is set.
     */
    @JvmStatic
    fun loadRadioImage(
        remoteViews: RemoteViews,
        viewId: Int,
        imageUrl: String,
        notification: Notification,
        cornerRadius: Float,
        size: Int
    ) {
        if (imageUrl.isNotEmpty()) {
            Picasso.get()
                .load(imageUrl)
                .resize(size, size)
                .transform(CornerRadiusTransformation(cornerRadius))
                .tag("NOTIFICATION_SUGGESTIONS")
                .into(remoteViews, viewId, 1110, notification)
        }
    }

    /**
     * Reads the IAB TCF purpose strings from the default shared preferences and returns false if
     * either one is missing or blank. For example, consents "1011000000" with legitimate interests
     * "0100001011" pass: purposes 1, 3 and 4 are '1' in the consent string, and 2, 7, 9 and 10 are
     * '1' in the legitimate-interest string.
     */
    @JvmStatic
    fun hasAdConsent(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PreferenceInflater.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        val purposeConsents = prefs.getString("IABTCF_PurposeConsents", null)
        if (purposeConsents == null || purposeConsents.isBlank()) return false

        val legitimateInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", null)
        if (legitimateInterests == null || legitimateInterests.isBlank()) return false

        // These purposes need an explicit '1' in the consent string, and legitimate interest does
        // not count for them.
        val requiredPurposes = intArrayOf(1, 3, 4)
        for (purpose in requiredPurposes) {
            if (!isPurposeConsented(purpose, purposeConsents)) return false
        }

        // Each of these needs either consent or legitimate interest
        val requiredOrLegitPurposes = intArrayOf(2, 7, 9, 10)
        return allPurposesConsented(requiredOrLegitPurposes, purposeConsents, legitimateInterests)
    }

    /**
     * Checks purposes 1 to 11 against the consent string and returns those marked '1', in
     * ascending order. For example, "1100" gives [1, 2]. Purposes beyond the string's length count
     * as not granted, and a missing or blank string gives an empty list.
     */
    @JvmStatic
    fun getConsentedPurposes(context: Context): List<Int> {
        val purposes = IntArray(11) { it + 1 }

        val consentStr = context.getSharedPreferences(PreferenceInflater.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .getString("IABTCF_PurposeConsents", null)

        if (consentStr == null || consentStr.isBlank()) return emptyList()

        val result = mutableListOf<Int>()
        for (purpose in purposes) {
            if (isPurposeConsented(purpose, consentStr)) {
                result.add(purpose)
            }
        }
        return result
    }

    // Purposes are 1-based positions in the consent string, '1' meaning granted
    @JvmStatic
    fun isPurposeConsented(purpose: Int, consentStr: String): Boolean {
        // A purpose of zero or less fails the first test, and one past the string's end fails the
        // length test, so the index is read only when it is in range. For example, purpose 3 with
        // "1101" reads index 2, finds '0' and returns false.
        val index = purpose - 1
        return purpose > 0 && consentStr.length >= purpose && consentStr[index] == '1'
    }

    /**
     * Returns true when every purpose is granted in at least one of the two strings. An empty
     * purposes array returns true. Swapping the two strings does not change the result.
     */
    @JvmStatic
    fun allPurposesConsented(purposes: IntArray, first: String, second: String): Boolean {
        for (purpose in purposes) {
            if (!isPurposeConsented(purpose, second) && !isPurposeConsented(purpose, first)) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun getResourceNameOrId(context: Context, resId: Int): String {
        // Ids at or below 16777215 are returned as their decimal text without asking Resources.
        // Larger ids are looked up, and an unknown id also falls back to the decimal text.
        if (resId <= 16777215) return resId.toString()
        return try {
            context.resources.getResourceName(resId)
        } catch (e: Resources.NotFoundException) {
            resId.toString()
        }
    }

    @JvmStatic
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Gets the class loader of the installed WebView provider and asks a class inside it for a
     * provider factory, returned as an InvocationHandler. From API 28 the platform exposes that
     * loader directly. Before that, the hidden static WebView.getFactory is called by reflection
     * and the factory's own loader is used.
     */
    fun createProviderFactoryHandler(): InvocationHandler {
        val classLoader: ClassLoader?
        if (Build.VERSION.SDK_INT >= 28) {
            classLoader = WebView.getWebViewClassLoader()
        } else {
            val factory: Any? = try {
                // Reflection failures in this branch are rethrown unchecked, while failures in the
                // steps after it propagate as the declared checked exceptions.
                val getFactoryMethod = WebView::class.java.getDeclaredMethod("getFactory", *arrayOfNulls<Class<*>>(0))
                getFactoryMethod.isAccessible = true
                getFactoryMethod.invoke(null, *arrayOfNulls<Any>(0))
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            }
            classLoader = factory!!.javaClass.classLoader
        }

        // Passing false loads the class without running its static initializers, which run only
        // when the factory method is invoked.
        val value = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader)
        val factoryMethod = value.getDeclaredMethod("createWebViewProviderFactory", *arrayOfNulls<Class<*>>(0))

        return factoryMethod.invoke(null, *arrayOfNulls<Any>(0)) as InvocationHandler
    }

    /**
     * Scans src from begin up to end and returns the first index where the character's class
     * matches the request, or end if none does. Digits, letters, ':', control characters other
     * than tab, and characters from 0x7F up count as token characters. Everything else, such as
     * space, ',' or '-', separates tokens. With findNonToken false the scan returns the first
     * token character; with true it returns the first separator.
     */
    @JvmStatic
    fun findTokenEnd(src: String, begin: Int, end: Int, findNonToken: Boolean): Int {
        for (i in begin until end) {
            val ch = src[i]
            val isToken = (ch < ' ' && ch != '\t') || ch >= '\u007f' ||
                    ('0' <= ch && ch <= '9') ||
                    ('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z') || (ch == ':')
            if (isToken == !findNonToken) return i
        }
        return end
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun createResponseFromJson(request: GraphRequest, connection: HttpURLConnection, `object`: Any, originalResult: Any?): GraphResponse {
        var jsonObject: Any = `object`
        if (jsonObject is JSONObject) {
            var facebookRequestError: FacebookRequestError? = null
            try {
                if (jsonObject.has("code")) {
                    val responseCode = jsonObject.getInt("code")
                    // The body arrives as a string and is parsed here, and text that is not JSON
                    // comes back wrapped under the given key instead of as a JSONObject.
                    val body = Utility.getStringPropertyAsJSON(jsonObject, "body", "FACEBOOK_NON_JSON_RESULT")
                    if (body != null && body is JSONObject) {
                        var hasError = false
                        var errorCode = -1
                        var subErrorCode = -1
                        var errorType: String? = null
                        var errorMessage: String? = null
                        var errorUserTitle: String? = null
                        var errorUserMessage: String? = null
                        var errorIsTransient = false
                        // Two error shapes are recognized: a nested "error" object, or flat
                        // error_code, error_msg and error_reason fields on the body itself. Only
                        // the hasError flag decides whether an error object gets built.
                        if (body.has("error")) {
                            val error = Utility.getStringPropertyAsJSON(body, "error", null) as JSONObject?
                            errorType = error?.optString("type", null)
                            errorMessage = error?.optString("message", null)
                            errorCode = error?.optInt("code", -1) ?: -1
                            subErrorCode = error?.optInt("error_subcode", -1) ?: -1
                            errorUserMessage = error?.optString("error_user_msg", null)
                            errorUserTitle = error?.optString("error_user_title", null)
                            errorIsTransient = error?.optBoolean("is_transient", false) ?: false
                            hasError = true
                        } else if (body.has("error_code") || body.has("error_msg") || body.has("error_reason")) {
                            errorType = body.optString("error_reason", null)
                            errorMessage = body.optString("error_msg", null)
                            errorCode = body.optInt("error_code", -1)
                            subErrorCode = body.optInt("error_subcode", -1)
                            hasError = true
                        }
                        if (hasError) {
                            facebookRequestError = FacebookRequestError.checkResponseAndCreateError(jsonObject, originalResult, connection)
                        }
                    }
                    // A status outside 200 to 299 is treated as an error even when the body shows
                    // none. For example, code 404 with a plain body still goes through
                    // checkResponseAndCreateError.
                    if (facebookRequestError == null && (responseCode > 299 || responseCode < 200)) {
                        if (jsonObject.has("body")) {
                            Utility.getStringPropertyAsJSON(jsonObject, "body", "FACEBOOK_NON_JSON_RESULT")
                        }
                        facebookRequestError = FacebookRequestError.checkResponseAndCreateError(jsonObject, originalResult, connection)
                    }
                }
            } catch (e: JSONException) {
                // A malformed entry is treated as having no error, so control falls through to
                // building a normal response from the body.
                facebookRequestError = null
            }

            if (facebookRequestError != null) {
                Log.e("com.facebook.q", facebookRequestError.toString())
                // Error code 190 affects the shared token only when the failing request used the
                // current token. Sub-code 493 expires the token in place, and any other sub-code
                // clears it.
                if (facebookRequestError.errorCode == 190) {
                    val requestToken = request.accessToken
                    if (requestToken != null && requestToken == AccessToken.getCurrentAccessToken()) {
                        val tokenManager = AccessTokenManager.getInstance()
                        if (facebookRequestError.subErrorCode != 493) {
                            tokenManager.currentAccessToken = null
                        } else {
                            val currentToken = AccessToken.getCurrentAccessToken()
                            // Only a token that has not expired yet gets replaced by an expired copy
                            if (currentToken?.let { Date().after(it.expires) } == false) {
                                val current = tokenManager.currentAccessToken
                                if (current != null) {
                                    // The copy keeps every field of the current token but sets its
                                    // expiry and refresh time to now, so the token manager holds
                                    // an already-expired token.
                                    val expiredToken = AccessToken(
                                        current.token,
                                        current.applicationId,
                                        current.userId,
                                        current.permissions,
                                        current.declinedPermissions,
                                        current.expiredPermissions,
                                        current.source,
                                        Date(),
                                        Date(),
                                        current.dataAccessExpirationTime,
                                        "facebook"
                                    )
                                    tokenManager.currentAccessToken = expiredToken
                                }
                            }
                        }
                    }
                }
                return GraphResponse(request, connection, facebookRequestError)
            }

            val jsonObject2 = Utility.getStringPropertyAsJSON(jsonObject, "body", "FACEBOOK_NON_JSON_RESULT")
            if (jsonObject2 is JSONObject) {
                return GraphResponse(request, connection, jsonObject2.toString(), jsonObject2)
            }
            if (jsonObject2 is JSONArray) {
                return GraphResponse(request, connection, jsonObject2.toString(), jsonObject2)
            }
            // A body that is neither an object nor an array falls through to the final return as
            // JSONObject.NULL.
            jsonObject = JSONObject.NULL
        }

        if (jsonObject !== JSONObject.NULL) {
            throw FacebookException("Got unexpected object type in response, class: ${jsonObject.javaClass.simpleName}")
        }

        return GraphResponse(request, connection, jsonObject.toString(), null as JSONObject?)
    }

    @JvmStatic
    @Throws(IOException::class, JSONException::class)
    fun parseBatchResponses(connectionInputStream: InputStream, connection: HttpURLConnection, requests: GraphRequestBatch): ArrayList<GraphResponse> {
        val responseString = Utility.readStreamToString(connectionInputStream)
        FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_RAW_RESPONSES)

        var resultObject: Any = JSONTokener(responseString).nextValue()
        val numRequests = requests.size
        val responses = ArrayList<GraphResponse>(numRequests)
        val originalResponse = resultObject

        // A single request gets its result wrapped like a batch entry
        if (numRequests == 1) {
            val graphRequest = requests[0]
            try {
                val singleResultJSONObject = JSONObject().apply {
                    put("body", originalResponse)
                    put("code", connection.getResponseCode())
                }
                resultObject = JSONArray().apply {
                    put(singleResultJSONObject)
                }
            } catch (e: JSONException) {
                responses.add(GraphResponse(graphRequest, connection, FacebookRequestError(connection, e)))
            } catch (e2: IOException) {
                responses.add(GraphResponse(graphRequest, connection, FacebookRequestError(connection, e2)))
            }
        }

        if (resultObject is JSONArray && resultObject.length() == numRequests) {
            val length = resultObject.length()

            for (i in 0 until length) {
                val graphRequest2 = requests[i]
                // Each entry is handled on its own: a JSON or Facebook error becomes an error
                // response for that request alone, and the remaining entries are still processed.
                try {
                    val obj = resultObject.get(i)
                    responses.add(createResponseFromJson(graphRequest2, connection, obj, originalResponse))
                } catch (e3: JSONException) {
                    responses.add(GraphResponse(graphRequest2, connection, FacebookRequestError(connection, e3)))
                } catch (e4: FacebookException) {
                    responses.add(GraphResponse(graphRequest2, connection, FacebookRequestError(connection, e4)))
                }
            }
            FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.REQUESTS)
            return responses
        }

        throw FacebookException("Unexpected number of results")
    }

    @JvmStatic
    fun createErrorResponses(requests: List<*>, connection: HttpURLConnection, exception: FacebookException): ArrayList<GraphResponse> {
        val responses = ArrayList<GraphResponse>(requests.size)

        for (request in requests) {
            responses.add(GraphResponse(request as GraphRequest, connection, FacebookRequestError(connection, exception)))
        }

        return responses
    }

    @JvmStatic
    fun addRoundedDuration(durationToAddMs: Long, currentTimeNs: Long, lastTimeNs: Long, divisor: Int): Long {
        val elapsedNs = currentTimeNs - lastTimeNs
        return durationToAddMs + ScaleUtil.scale(elapsedNs, 1000000L, divisor.toLong(), RoundingMode.FLOOR)
    }

    @JvmStatic
    fun matchesParenthesizedValue(value: String, expected: String?): Boolean {
        if (value == expected) {
            return true
        }

        if (value.isEmpty()) {
            return false
        }

        // The depth can never go below zero: the first character must be '(', and a return to zero
        // is allowed only at the last character.
        var actualOpenParens = 0
        for (i in value.indices) {
            val c = value[i]
            val isFirst = i == 0

            if (isFirst && c != '(') {
                return false
            }

            if (c == '(') {
                actualOpenParens++
            } else if (c == ')') {
                actualOpenParens--
                // Si los paréntesis se cerraron y no estamos en el último carácter, fallamos.
                if (actualOpenParens == 0 && i != value.length - 1) {
                    return false
                }
            }
        }

        if (actualOpenParens != 0) {
            return false
        }

        // At this point the first character is '(' and the last is ')', so removing one character
        // from each end leaves exactly the inside of the group.
        val actualValue = value.substring(1, value.length - 1)
        return actualValue.trim() == expected
    }

    @JvmStatic
    fun parseHttpDate(end: Int, s: String): Long {
        var year = -1
        var dayOfMonth = -1
        var month = -1
        var hour = -1
        var minute = -1
        var second = -1

        val matcher = CookieDateFormat.TIME_PATTERN.matcher(s)
        var position = findTokenEnd(s, 0, end, false)

        while (position < end) {
            val tokenStart = position + 1
            val tokenEnd = findTokenEnd(s, tokenStart, end, true)

            // The match region starts at the token's first character and stops at the next
            // separator, so matches() has to cover exactly one token.
            matcher.region(position, tokenEnd)

            if (hour == -1 && (matcher.usePattern(CookieDateFormat.TIME_PATTERN).matches())) {
                hour = matcher.group(1)!!.toInt()
                minute = matcher.group(2)!!.toInt()
                second = matcher.group(3)!!.toInt()
            } else if (dayOfMonth == -1 && (matcher.usePattern(CookieDateFormat.DAY_OF_MONTH_PATTERN).matches())) {
                dayOfMonth = matcher.group(1)!!.toInt()
            } else if (month == -1 && (matcher.usePattern(CookieDateFormat.MONTH_PATTERN).matches())) {
                val monthString = matcher.group(1)!!
                // Posición del mes en el patrón: lowerCase(US) -> indexOf -> dividir por 4
                month = CookieDateFormat.MONTH_PATTERN.pattern().indexOf(
                    monthString.lowercase(Locale.US)
                ) / 4
            } else if (year == -1 && (matcher.usePattern(CookieDateFormat.YEAR_PATTERN).matches())) {
                // Two-digit years are widened: 94 becomes 1994 and 05 becomes 2005, while years of
                // 100 or more are kept as written.
                var yearInt = matcher.group(1)!!.toInt()
                // Años 70..99 se interpretan como 19xx y 0..69 como 20xx.
                if (yearInt in 70..99) yearInt += 1900
                if (yearInt in 0..69) yearInt += 2000
                year = yearInt
            }

            // The scan resumes one past the separator that ended this token. A run of separators
            // is skipped because findTokenEnd looks for the next token character.
            position = findTokenEnd(s, tokenEnd + 1, end, false)
        }

        require(year >= 1601)
        require(month != -1)
        require(dayOfMonth in 1..31)
        require(hour in 0..23)
        require(minute in 0..59)
        require(second in 0..59)

        val calendar: Calendar = GregorianCalendar(HttpUtil.UTC)
        // With a non-lenient calendar, an impossible date such as 31 in a 30-day month throws when
        // the time is computed instead of rolling into the next month.
        calendar.setLenient(false)
        // The numeric fields are the standard Calendar constants YEAR, MONTH, DAY_OF_MONTH,
        // HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. MONTH is zero-based, hence the minus one.
        calendar.set(1, year)
        calendar.set(2, month - 1)
        calendar.set(5, dayOfMonth)
        calendar.set(11, hour)
        calendar.set(12, minute)
        calendar.set(13, second)
        calendar.set(14, 0)

        return calendar.getTimeInMillis()
    }

    @JvmStatic
    suspend fun awaitSuspend(scope: ProducerScope<*>, block: () -> Unit) {
        awaitCloseInProducer(scope) { block() }
    }

    @JvmStatic
    fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
        return if (parcel.readInt() != 0) {
            creator.createFromParcel(parcel)
        } else null
    }

    @JvmStatic
    fun writeNullableParcelable(parcel: Parcel, item: Parcelable?) {
        if (item != null) {
            parcel.writeInt(1)
            item.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    @JvmStatic
    fun requireNonNegative(value: Long, name: String) {
        // Throws IllegalArgumentException with a message such as "count (-1) must be >= 0"; zero
        // is allowed.
        require(value >= 0) { "$name ($value) must be >= 0" }
    }

    @JvmStatic
    fun asJsonDecoder(decoder: Decoder): JsonDecoder {
        // Throws IllegalStateException when the decoder does not come from the Json format, so a
        // serializer using it fails at once under any other format.
        return decoder as? JsonDecoder
            ?: error("This serializer can be used only with Json format." + "Expected Decoder to be JsonDecoder, got ${decoder::class}")
    }

    @JvmStatic
    fun asJsonEncoder(encoder: Encoder): JsonEncoder {
        // Throws IllegalStateException for an encoder from any format other than Json, the same
        // way as the decoder check.
        return encoder as? JsonEncoder
            ?: error("This serializer can be used only with Json format." + "Expected Encoder to be JsonEncoder, got ${encoder::class}")
    }

    // Suspends until the channel of the producer is closed, then always runs the block
    @JvmStatic
    suspend fun awaitCloseInProducer(scope: ProducerScope<*>, block: () -> Unit) {
        // Inside a producer coroutine the Job in the context is the ProducerScope itself, so this
        // check rejects calls made from any other coroutine.
        check(coroutineContext[Job] === scope) { "awaitClose() can only be invoked from the producer context" }
        try {
            // The continuation resumes when the channel closes. A channel accepts only one
            // invokeOnClose handler, so a second handler registered on the same channel makes this
            // call throw.
            suspendCancellableCoroutine<Unit> { cont ->
                scope.invokeOnClose { cont.resume(Unit) }
            }
        } finally {
            // The block runs in finally, so it runs both on a normal close and when the waiting
            // coroutine is cancelled.
            block()
        }
    }
}
