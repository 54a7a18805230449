package p.haeg.w

/** Receives a named value for a screening event. */
interface i8_2 {
    fun a(event: j8_2, name: String, value: Any?)
}
