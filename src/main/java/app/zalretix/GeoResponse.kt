package app.zalretix

/** What a signed call to the SDK backend gave: a verified answer, or a failure. */
sealed class GeoResponse

class GeoResponseSuccess(val code: Int, val body: String) : GeoResponse()

/** No answer, a refused one, or one whose signature did not check out ([code] when there was one). */
class GeoResponseFailure(val code: Int? = null) : GeoResponse()
