package results

import com.google.android.gms.common.api.Status

/** The answer of a Play services call, with its status. */
interface ResultHolder {
    val status: ResultStatus?
}

/** A Play services status; successful when the call went through. */
class ResultStatus(val status: Status) {
    fun isSuccessful(): Boolean = status.isSuccess
}
