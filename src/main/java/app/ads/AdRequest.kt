package app.ads

/** A request for one ad of a placement; [key] identifies its ad in the cache. */
class AdRequest(val placement: String, val format: String) {
    val key: String get() = "$placement/$format"
}
