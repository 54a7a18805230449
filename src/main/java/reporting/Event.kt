package reporting

/** A named report with its parameters. */
data class Event(val name: String, val params: Map<String, Any?> = emptyMap())
