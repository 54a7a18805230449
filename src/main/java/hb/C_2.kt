package hb

/** The channel's message handler; it keeps the last message received. */
class C_2 {
    @Volatile
    var last: sd.m? = null
}
