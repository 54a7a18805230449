package p.haeg.w

/** Default event handler: records the value under its name. */
object w7_2 {
    @JvmStatic
    fun a(event: j8_2, name: String, value: Any?) {
        event.values[name] = if (value is k_2) value.value else value
    }
}
