package com.garlano.mytuner.dataprovider.api

import com.google.common.util.concurrent.ListenableFuture

/** Registers the device's push token with the backend. */
object PushApi {

    @JvmStatic
    fun registerToken(appCodename: String, userId: String, token: String): ListenableFuture<PushResponse> =
        DataProviderApi.backend().registerPush(PushRequest(appCodename, userId, token))
}
