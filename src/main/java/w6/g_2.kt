package w6

/** Options of one resource load or encode, by name. */
class g_2 {
    val values = HashMap<String, Any?>()
}
