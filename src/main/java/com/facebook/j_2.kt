package com.facebook

import android.content.Context
import java.util.concurrent.Executor

/** Globals of the Facebook SDK: context, application id and background executor. */
object j_2 {

    @JvmStatic
    fun a(): Context = FacebookSdk.getApplicationContext()

    @JvmStatic
    fun b(): String = FacebookSdk.getApplicationId()

    @JvmStatic
    fun c(): Executor = FacebookSdk.getExecutor()

    @JvmStatic
    fun g(behavior: LoggingBehavior): Boolean = FacebookSdk.isLoggingBehaviorEnabled(behavior)
}
