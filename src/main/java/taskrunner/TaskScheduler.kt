package taskrunner

/** The task runner OkHttp's background work (connection clean-up, ...) runs on. */
typealias TaskScheduler = okhttp3.internal.concurrent.TaskRunner
