package p.haeg.w

/** Banner event handler: records the reported value under its name. */
object ai {
    @JvmStatic
    fun b(event: j8_2, name: String, value: k_2?) {
        w7_2.a(event, name, value?.value)
    }
}
