package app.reports

import com.facebook.l
import com.facebook.q_2

import org.json.JSONException

class ReportAckCallback(
    val reports: List<g8.c_2>,
    val mode: Int
) : l {
    override fun a(response: q_2) {
        // Once the server confirms the upload, the local report files are deleted
        when (mode) {
            0 -> { val reports = reports
                // When j8.a_2.b returns true for c_2, nothing is deleted. Any other Throwable goes
                // to j8.a_2.a instead of leaving the callback.
                if (!j8.a_2.b(c_2::class.java)) {
                    try {
                        try {
                            // A non-null c skips deletion whatever the body holds.
                            if (response.c == null) {
                                val body = response.d
                                // getBoolean throws JSONException when "success" is absent or not
                                // a boolean. The catch below swallows it, so the files stay.
                                if (body?.getBoolean("success") == true) {
                                    reports.forEach {
                                        c3.a_2.g(it.a)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                        }
                    } catch (e: Throwable) {
                        j8.a_2.a(c_2::class.java, e)
                    }
                }
            }
            else -> { val reports = reports
                // Same checks without the Throwable guard; only JSONException is caught here.
                try {
                    if (response.c == null) {
                        if (response.d?.getBoolean("success") == true) {
                            reports.forEach {
                                c3.a_2.g(it.a)
                            }
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }
}
