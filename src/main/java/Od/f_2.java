package Od;

import kotlin.coroutines.Continuation;

/** A continuation as Java coroutine bodies name it. */
public interface f_2 extends Continuation<Object> {
}
