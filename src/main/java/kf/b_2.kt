package kf

/** An adapter factory added by the app: it adapts calls to the return types it names. */
class b_2(private val returnTypes: Set<Class<*>>) : jf.d_2() {
    override fun adapts(returnType: Class<*>): Boolean = returnType in returnTypes
}
