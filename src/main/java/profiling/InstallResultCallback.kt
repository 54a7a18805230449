package profiling

import java.io.Serializable

/** Hears how a baseline-profile install went: a result code (with its data), and compression. */
interface InstallResultCallback {
    fun onInstallResult(resultCode: Int, response: Serializable?)

    fun onProfileCompressed()
}
