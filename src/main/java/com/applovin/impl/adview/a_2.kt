package com.applovin.impl.adview

import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import com.applovin.sdk.AppLovinAd

/** An ad view's controller (AppLovin internal): the ad it shows, its web view and the last touch on it. */
class a_2 {
    @Volatile
    var currentAd: AppLovinAd? = null

    @Volatile
    var lastTouch: MotionEvent? = null

    var webView: WebView? = null

    companion object {
        /** Shows [ad] next. */
        @JvmStatic
        fun o(controller: a_2, ad: AppLovinAd) {
            controller.currentAd = ad
        }

        /** Keeps a copy of the touch, so a click can be traced to where it landed. */
        @JvmStatic
        fun a(controller: a_2, event: MotionEvent) {
            controller.lastTouch?.recycle()
            controller.lastTouch = MotionEvent.obtain(event)
        }

        /** Lets go of [webView]: detached and destroyed; the controller keeps none. */
        @JvmStatic
        fun u(controller: a_2, webView: WebView) {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
            if (controller.webView === webView) controller.webView = null
        }
    }
}
