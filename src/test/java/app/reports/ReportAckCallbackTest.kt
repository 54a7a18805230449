/*
 * Checks that an upload acknowledgement deletes the saved crash reports only when its body says
 * success is true. Each test starts with one report on disk, written in init after the SDK is set
 * up with an id and a client token. reports() reads the report files back on every call, so each
 * count reflects what is on disk at that moment.
 */
package app.reports

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReportAckCallbackTest {

    @Before
    fun init() {
        FacebookSdk.setApplicationId("1")
        FacebookSdk.setClientToken("t")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        InstrumentData.Builder.build(IllegalStateException("boom"), InstrumentData.Type.CrashReport).save()
    }

    private fun reports() = InstrumentUtility.listExceptionReportFiles().map { InstrumentData.Builder.load(it) }

    /**
     * Builds a response whose raw body and parsed JSON both carry the given text.
     */
    private fun reply(body: String) = GraphResponse(GraphRequest(), null, body, JSONObject(body))

    @Test
    fun acknowledgedUploadDeletesTheReports() {
        assertEquals(1, reports().size)
        ReportAckCallback(reports(), 0).onCompleted(reply("""{"success":true}"""))
        assertEquals(0, reports().size)
    }

    @Test
    fun refusedOrMalformedAckKeepsTheReports() {
        // An explicit false keeps the reports.
        ReportAckCallback(reports(), 1).onCompleted(reply("""{"success":false}"""))
        // A body without "success" throws JSONException inside, which is swallowed.
        ReportAckCallback(reports(), 0).onCompleted(reply("""{}"""))
        assertEquals(1, reports().size)
    }
}
