package id

import kd.b_2

/** Receives a stream that carries no values: a (subscribed, with its disposable), then one end. */
interface b_2 {
    fun a(d: b_2)

    fun onComplete()

    fun onError(e: Throwable)
}
