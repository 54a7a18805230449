package connection

import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool
import java.util.concurrent.TimeUnit

/**
 * OkHttp's default connection pool: up to 5 idle connections, each kept 5 [timeUnit]s; its
 * clean-up runs on [taskRunner].
 */
class ConnectionPoolState(taskRunner: TaskRunner, timeUnit: TimeUnit) {
    @JvmField
    val pool = RealConnectionPool(taskRunner, 5, 5L, timeUnit)
}
