package com.google.common.util.concurrent

import com.facebook.AccessToken
import com.facebook.GraphRequest

/** Lazy values for Java callers. */
object c_2 {
    /** Computes [initializer] on the first getValue(), once, under a lock; later reads reuse it. */
    @JvmStatic
    fun <T> o(initializer: () -> T): Lazy<T> = lazy(initializer)

    /**
     * The app-indexing request for one view-tree snapshot: posted to "<appId>/app_indexing" with
     * the tree, the platform and the request kind.
     */
    @JvmStatic
    fun c(tree: String, token: AccessToken?, appId: String): GraphRequest {
        val request = GraphRequest.newPostRequest(token, "$appId/app_indexing", null, null)
        val parameters = request.parameters
        parameters.putString("tree", tree)
        parameters.putString("platform", "android")
        parameters.putString("request_type", "app_indexing")
        request.parameters = parameters
        return request
    }
}
