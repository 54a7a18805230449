package installationdata

/**
 * The stored installation: its id (FID), how far its registration got ([status]), and the auth
 * token with the time it expires.
 */
data class InstallationEntry(
    val id: String?,
    val status: Int,
    val authToken: String? = null,
    val tokenExpiresAt: Long = 0L,
) {
    companion object {
        const val ATTEMPT_MIGRATION = 1
        const val NOT_GENERATED = 2
        const val UNREGISTERED = 3
        const val REGISTERED = 4
        const val REGISTER_ERROR = 5
    }
}
