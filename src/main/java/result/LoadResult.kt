package result

/** Where a load stands: still running, done with its data, or failed. */
sealed class LoadResult<out T>

object Loading : LoadResult<Nothing>()

class Success<out T>(val data: T) : LoadResult<T>()

class Failure(val error: Throwable?) : LoadResult<Nothing>()
