package Xd;

/** A two-argument function over plain objects: (scope, continuation) -> result for coroutine bodies. */
public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
