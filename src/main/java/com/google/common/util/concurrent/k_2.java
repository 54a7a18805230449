package com.google.common.util.concurrent;

/** A future whose result the SDK hands to a waiting coroutine. */
public interface k_2<V> extends ListenableFuture<V> {
}
