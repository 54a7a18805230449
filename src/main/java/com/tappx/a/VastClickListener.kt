package com.tappx.a

/** Told that the user clicked a Tappx video ad's clickable part (icon or companion). */
interface VastClickListener {
    fun onClick()
}
