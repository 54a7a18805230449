package sources

import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallationsApi

/** The app installation's id and auth token, as tasks. */
class TaskSource(private val installations: FirebaseInstallationsApi) {
    fun requestId(): Task<String> = installations.id

    fun requestToken(): Task<String> = installations.getToken(false).continueWith { it.result.token }
}
