package location

/** A location source that can be started and reset, named by [getLabel] (null: unnamed). */
interface LocationClient {
    fun onStart()
    fun reset()
    fun getLabel(): String?
}
