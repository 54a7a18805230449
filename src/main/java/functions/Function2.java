package functions;

/**
 * A two-argument function over plain objects, as coroutine bodies written in Java implement it:
 * (scope, continuation) -> result. Launch accepts it as a suspend block.
 */
public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
