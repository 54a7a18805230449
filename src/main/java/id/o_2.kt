package id

import kd.b_2

/** Receives a reactive stream: a (subscribed, with its disposable), b (next value), then one end. */
interface o_2 {
    fun a(d: b_2)

    fun b(t: Any?)

    fun onComplete()

    fun onError(t: Throwable)
}
