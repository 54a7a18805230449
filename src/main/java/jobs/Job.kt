package jobs

/** A coroutine job the location SDK hands between its Java and Kotlin parts. */
interface Job : kotlinx.coroutines.Job
