package sdk

/** Where the SDK's parts find shared services. */
class ServiceLocator private constructor() {
    private val dateTimeRepository = DateTimeRepository()

    fun getDateTimeRepository(): DateTimeRepository = dateTimeRepository

    companion object {
        @JvmField
        val instance = ServiceLocator()
    }
}

/** Wall-clock and uptime readings, in one place so runs can be compared. */
class DateTimeRepository {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
    fun elapsedRealtime(): Long = android.os.SystemClock.elapsedRealtime()
}
