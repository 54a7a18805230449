package app.threads

/** A short-lived worker thread; work sent off the caller's thread runs on it. */
class BackgroundThread(task: Runnable) : Thread(task, "BackgroundThread") {
    init {
        // A worker must not keep the process alive on its own.
        isDaemon = true
    }
}
