package app.reports

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import crashshield.CrashShieldHandler

import org.json.JSONException

class ReportAckCallback(
    val reports: List<InstrumentData>,
    val mode: Int
) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        // Once the server confirms the upload, the local report files are deleted
        when (mode) {
            0 -> {
                // While CrashShieldHandler flags this object, nothing is deleted. Any other Throwable
                // goes to CrashShieldHandler.handleThrowable instead of leaving the callback.
                if (!CrashShieldHandler.isObjectCrashing(this)) {
                    try {
                        try {
                            // A response error skips deletion whatever the body holds.
                            if (response.error == null) {
                                val body = response.jsonObject
                                // getBoolean throws JSONException when "success" is absent or not
                                // a boolean. The catch below swallows it, so the files stay.
                                if (body?.getBoolean("success") == true) {
                                    reports.forEach {
                                        it.clear()
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(this, e)
                    }
                }
            }
            else -> {
                // Same checks without the Throwable guard; only JSONException is caught here.
                try {
                    if (response.error == null) {
                        if (response.jsonObject?.getBoolean("success") == true) {
                            reports.forEach {
                                it.clear()
                            }
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }
}
