package com.tappx.a

import functions.BiMapper
import functions.Mapper

/** Kind 9: turns a two-value combiner into one taking the array of zipped values. */
class E3(private val target: Any, private val kind: Int) : Mapper<Array<Any?>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Array<Any?>): Any? {
        if (t.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got ${t.size}")
        }
        return (target as BiMapper<Any?, Any?, Any?>).apply(t[0], t[1])
    }
}
