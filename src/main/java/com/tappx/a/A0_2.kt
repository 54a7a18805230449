package com.tappx.a

import android.app.Application
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import appopen.AppOpenEvents
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import prefs.PrefUtils

/**
 * Merged class with two forms.
 * - (Context): the app-unlock repository. Whether the app-unlock purchase was made is kept in
 *   the preference 0x7f1403e2, so every instance and every process sees the same answer.
 * - (FrameLayout, TextView, ImageView): the splash screen's view binding (root, text, logo).
 * - (AppOpenEvents): the shown app-open ad's full-screen events, told to its manager.
 */
class A0_2 private constructor(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    private val form: Int,
) : FullScreenContentCallback() {

    constructor(context: Context) : this(context.applicationContext as? Application ?: context, null, null, FORM_UNLOCK)

    constructor(root: FrameLayout, text: TextView, image: ImageView) : this(root, text, image, FORM_BINDING)

    constructor(manager: AppOpenEvents) : this(manager, null, null, FORM_APP_OPEN)

    override fun onAdShowedFullScreenContent() {
        if (form == FORM_APP_OPEN) (b as AppOpenEvents).onShowing()
    }

    override fun onAdDismissedFullScreenContent() {
        if (form == FORM_APP_OPEN) (b as AppOpenEvents).onClosed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (form == FORM_APP_OPEN) (b as AppOpenEvents).onShowFailed()
    }

    /** True when the app-unlock purchase was made (no ads, premium features). */
    fun t(): Boolean {
        check(form == FORM_UNLOCK) { "not an unlock repository" }
        return PrefUtils.getBoolean(b as Context, KEY_UNLOCKED, false)
    }

    /** The user state the screens ask: premium is the app unlock. */
    fun isPremium(): Boolean = t()

    /** Records the purchase state reported by billing. */
    fun u(unlocked: Boolean) {
        check(form == FORM_UNLOCK) { "not an unlock repository" }
        PrefUtils.putBoolean(b as Context, KEY_UNLOCKED, unlocked)
    }

    private companion object {
        const val FORM_UNLOCK = 0
        const val FORM_BINDING = 1
        const val FORM_APP_OPEN = 2

        /** R.string.pref_key_app_unlocked */
        const val KEY_UNLOCKED = 2132018146
    }
}
