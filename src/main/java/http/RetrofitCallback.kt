package http

/** The Retrofit call, callback and invocation tag under the names the callback code uses. */
typealias HttpCall = retrofit2.Call<Any?>
typealias HttpCallback = retrofit2.Callback<Any?>
typealias InvocationInfo = retrofit2.Invocation
