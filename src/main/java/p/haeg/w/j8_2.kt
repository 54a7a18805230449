package p.haeg.w

/** One ad-screening event: its type and the named values gathered for it. */
class j8_2(val type: String) {
    val values: MutableMap<String, Any?> = LinkedHashMap()
}
