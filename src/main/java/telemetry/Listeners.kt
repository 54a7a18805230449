package telemetry

/** Told when the measurement configuration changes. */
interface ConfigListener

/** Told when the measurement state (started, stopped) changes. */
interface StateListener

/** Told when a measurement session starts or ends. */
interface SessionListener

/** Takes the measurement listeners and the timed log lines of a part. */
interface EventSink {
    fun addListener(listener: ConfigListener)
    fun removeListener(listener: ConfigListener)
    fun addStateListener(listener: StateListener)
    fun removeStateListener(listener: StateListener)
    fun addSessionListener(listener: SessionListener)
    fun removeSessionListener(listener: SessionListener)
    fun onLogEvent(time: Long, message: String?)
}
