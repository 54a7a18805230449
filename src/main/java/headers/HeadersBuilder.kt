package headers

/** Collects request headers as a flat list: name, value, name, value, ... */
class HeadersBuilder {
    @JvmField
    val namesAndValues = ArrayList<String>(20)
}
