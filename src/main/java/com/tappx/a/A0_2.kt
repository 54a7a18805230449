package com.tappx.a

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/** Views of the splash layout (0x7f0d0022): its root, the caption and the logo. */
class A0_2(
    @JvmField val rootView: FrameLayout,
    @JvmField val splashText: TextView,
    @JvmField val splashLogo: ImageView
) {
    val root: FrameLayout get() = rootView
}
