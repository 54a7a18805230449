package ie;

/** A coroutine scope as Java coroutine bodies name their receiver. */
public interface CoroutineScope extends kotlinx.coroutines.CoroutineScope {
}
