package app.playback.network

/**
 * Firebase installation credentials.
 *
 * @param fid Firebase installation ID.
 *
 * @param authToken Auth token of the installation.
 */
internal data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?,
)
