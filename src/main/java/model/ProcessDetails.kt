package model

/** One running process of the app, as a crash report lists it. */
data class ProcessDetails(
    val processName: String,
    val pid: Int,
    val importance: Int,
    val defaultProcess: Boolean,
)
