package app.util2

/** Holds the measurement SDK's one set of settings for the process. */
object SdkContainer {
    @JvmStatic
    val settings: SdkServices by lazy { SdkServices() }
}
