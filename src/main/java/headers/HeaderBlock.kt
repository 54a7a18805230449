package headers

/** A request's header lines. */
typealias HeaderBlock = okhttp3.Headers
