package jf

import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

/** The outcome of one API call: the raw response and either a converted body or an error body. */
class K_2(@JvmField val rawResponse: Response, @JvmField val body: Any?, @JvmField val errorBody: ResponseBody?) {
    fun isSuccessful(): Boolean = rawResponse.isSuccessful
}

/** Told how an asynchronous API call ended: k with its response, m with its failure. */
interface f_2 {
    fun k(call: s_2, response: K_2)

    fun m(call: s_2, t: Throwable)
}

/** One API call; [c] turns the HTTP response into a [K_2] with [converter] reading the body. */
class s_2(private val converter: (ResponseBody) -> Any?) {
    fun c(response: Response): K_2 {
        val body = response.body ?: return K_2(response, null, null)
        // The body is read here, so the response handed on carries none of its own.
        val stripped = response.newBuilder().body(null).build()
        if (response.code < 200 || response.code >= 300) {
            // An error body is buffered whole so it can be read after the connection is gone.
            body.use { return K_2(stripped, null, it.bytes().toResponseBody(it.contentType())) }
        }
        // 204 No Content and 205 Reset Content carry no body to convert.
        if (response.code == 204 || response.code == 205) {
            body.close()
            return K_2(stripped, null, null)
        }
        return body.use { K_2(stripped, converter(it), null) }
    }
}

/** Throwable checks for API callbacks. */
object S_2 {
    /** Errors the VM cannot recover from are rethrown; anything else may be logged and dropped. */
    @JvmStatic
    fun o(t: Throwable) {
        when (t) {
            is VirtualMachineError, is ThreadDeath, is LinkageError -> throw t
        }
    }
}
