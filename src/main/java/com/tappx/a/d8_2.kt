package com.tappx.a

/** Told when a background task of the ad SDK failed. */
interface d8_2 {
    fun onFailure(exception: Exception)
}
