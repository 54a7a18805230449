/*
 * Routes the five FullScreenContentCallback events to one of eleven kinds of target, chosen by the
 * integer kind given at construction. Each branch first casts target to the type that kind
 * expects, so a mismatched pair throws ClassCastException at the first event handled. Most
 * branches pass the event on to a listener, callback or g held by that target. Kind 8 instead
 * unpacks a ValueHolder pairing an InterstitialManager with an InterstitialSlot, and on dismissal
 * stores a timestamp and asks for a reload. Kinds not listed for an event fall to an else branch,
 * which in the dismiss handler casts to RewardedHandler and in every other handler only calls the
 * base method.
 */
package ads.fullscreen

import com.tordato.beldanex.R
import adapters.InterstitialAdapter
import adapters.RewardedAdapter
import android.content.SharedPreferences
import android.content.res.Resources
import app.ads.base.ValueHolder
import app.ads.interstitial.InterstitialManager
import app.ads.interstitial.InterstitialSlot
import bridges.InterstitialBridge
import bridges.RewardedBridge
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.reklamup.ads.admob.AdmobCustomEventInterstitial
import custom.CustomInterstitialAd
import custom.CustomRewardedAd
import handlers.InterstitialHandler
import handlers.RewardedHandler
import logging.Logger
import net.premiumads.sdk.admob.PremiumInterstitialAd

/**
 * Forwards full-screen ad events to the target object picked by [kind].
 */
class FullScreenCallbackAdapter(@JvmField val target: Any, @JvmField val kind: Int) : FullScreenContentCallback() {

    /**
     * Kinds 0, 5, 6 and 7 set a field of the target to null: ad in kinds 5 and 6 before the
     * callback, f in kinds 0 and 7 after it.
     */
    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                // The bare cast smart-casts target for the rest of the branch and throws
                // ClassCastException when kind and target disagree.
                target as PremiumInterstitialAd
                // The safe call skips the notification when g is null, but f is still set to null
                // on the next line.
                target.g?.onAdClosed()
                target.f = null
            }
            1 -> {
                target as InterstitialAdapter
                super.onAdDismissedFullScreenContent()
                target.listener.onAdClosed()
            }
            2 -> {
                target as RewardedAdapter
                super.onAdDismissedFullScreenContent()
                target.listener.onAdClosed()
            }
            3 -> {
                target as InterstitialBridge
                super.onAdDismissedFullScreenContent()
                target.listener.onAdClosed()
            }
            4 -> {
                target as RewardedBridge
                super.onAdDismissedFullScreenContent()
                target.listener.onAdClosed()
            }
            5 -> {
                target as CustomInterstitialAd
                target.ad = null
                target.callback.onAdClosed()
            }
            6 -> {
                target as CustomRewardedAd
                target.ad = null
                target.callback.onAdClosed()
            }
            7 -> {
                target as AdmobCustomEventInterstitial
                AdmobCustomEventInterstitial.a("Ad dismissed fullscreen content.")
                target.g?.onAdClosed()
                target.f = null
            }
            8 -> {
                target as ValueHolder
                val manager = target.first as InterstitialManager
                val slot = target.second as InterstitialSlot
                // Locking on the manager keeps the timestamp write and the reload together with
                // respect to any other code that synchronizes on the same manager.
                synchronized(manager) {
                    val now = System.currentTimeMillis()
                    val store = manager.adPreferences
                    // adPreferences is read as a pair: first supplies the Resources that hold the
                    // key, and second the SharedPreferences. When second is null, no time is
                    // stored but the reload below still runs.
                    val pref = store.second as SharedPreferences?
                    if (pref != null) {
                        // the preference key comes from a string resource
                        val editor = pref.edit()
                        editor.putLong((store.first as Resources).getString(R.string.pref_key_last_interstitial_time), now)
                        // apply() updates the in-memory preferences at once and writes to disk
                        // asynchronously, so the lock is not held for disk I/O.
                        editor.apply()
                    }
                    // Only a dismissal requests a reload for kind 8. A failed show for the same
                    // kind only logs.
                    manager.tryLoad(true, slot)
                }
            }
            9 -> {
                target as InterstitialHandler
                super.onAdDismissedFullScreenContent()
                target.listener.onAdClosed()
            }
            else -> {
                // Reached by kind 10 and by any value outside 0 to 9, all of which must therefore
                // be RewardedHandler targets.
                target as RewardedHandler
                super.onAdDismissedFullScreenContent()
                target.listener.onAdClosed()
            }
        }
    }

    /**
     * Kind 6 has no case here and falls to else, so a CustomRewardedAd target only reaches the
     * base method. Kind 5 reports the failure but, unlike on dismissal, leaves ad in place.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                target as PremiumInterstitialAd
                target.g?.onAdFailedToShow(adError)
                target.f = null
            }
            1 -> {
                target as InterstitialAdapter
                super.onAdFailedToShowFullScreenContent(adError)
                // Listener-style targets get the numeric error code plus the AdError's string
                // form, not the AdError object itself.
                target.listener.onAdFailedToShow(adError.code, adError.toString())
            }
            2 -> {
                target as RewardedAdapter
                super.onAdFailedToShowFullScreenContent(adError)
                target.listener.onAdFailedToShow(adError.code, adError.toString())
            }
            3 -> {
                target as InterstitialBridge
                super.onAdFailedToShowFullScreenContent(adError)
                target.listener.onAdFailedToShow(adError.code, adError.toString())
            }
            4 -> {
                target as RewardedBridge
                super.onAdFailedToShowFullScreenContent(adError)
                target.listener.onAdFailedToShow(adError.code, adError.toString())
            }
            5 -> {
                target as CustomInterstitialAd
                target.callback.onAdFailedToShow(adError)
            }
            7 -> {
                target as AdmobCustomEventInterstitial
                AdmobCustomEventInterstitial.a("Ad failed to show fullscreen content.")
                target.g?.onAdFailedToShow(adError)
                target.f = null
            }
            8 -> {
                // For kind 8 no timestamp is stored and tryLoad is not called.
                Logger.error("Failed to show interstitial. Error=$adError")
            }
            9 -> {
                target as InterstitialHandler
                super.onAdFailedToShowFullScreenContent(adError)
                target.listener.onAdFailedToShow(adError.code, adError.toString())
            }
            10 -> {
                target as RewardedHandler
                super.onAdFailedToShowFullScreenContent(adError)
                target.listener.onAdFailedToShow(adError.code, adError.toString())
            }
            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
            }
        }
    }

    /**
     * Kinds 5 and 6 have no case and fall to else. They report their impression from
     * onAdShowedFullScreenContent instead.
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> {
                target as PremiumInterstitialAd
                target.g?.reportAdImpression()
            }
            1 -> {
                target as InterstitialAdapter
                super.onAdImpression()
                target.listener.onAdImpression()
            }
            2 -> {
                target as RewardedAdapter
                super.onAdImpression()
                target.listener.onAdImpression()
            }
            3 -> {
                target as InterstitialBridge
                super.onAdImpression()
                target.listener.onAdImpression()
            }
            4 -> {
                target as RewardedBridge
                super.onAdImpression()
                target.listener.onAdImpression()
            }
            7 -> {
                target as AdmobCustomEventInterstitial
                AdmobCustomEventInterstitial.a("Ad recorded an impression.")
                target.g?.reportAdImpression()
            }
            9 -> {
                target as InterstitialHandler
                super.onAdImpression()
                target.listener.onAdImpression()
            }
            10 -> {
                target as RewardedHandler
                super.onAdImpression()
                target.listener.onAdImpression()
            }
            else -> {
                super.onAdImpression()
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                target as PremiumInterstitialAd
                target.g?.onAdOpened()
            }
            1 -> {
                target as InterstitialAdapter
                super.onAdShowedFullScreenContent()
                target.listener.onAdOpened()
            }
            2 -> {
                target as RewardedAdapter
                super.onAdShowedFullScreenContent()
                target.listener.onAdOpened()
            }
            3 -> {
                target as InterstitialBridge
                super.onAdShowedFullScreenContent()
                target.listener.onAdOpened()
            }
            4 -> {
                target as RewardedBridge
                super.onAdShowedFullScreenContent()
                target.listener.onAdOpened()
            }
            5 -> {
                target as CustomInterstitialAd
                target.callback.onAdOpened()
                // The impression is reported together with the open event, because onAdImpression
                // has no branch for this kind.
                target.callback.reportAdImpression()
            }
            6 -> {
                target as CustomRewardedAd
                target.callback.onAdOpened()
                target.callback.reportAdImpression()
                // Only kind 6 also gets onVideoStart, and it is sent at show time.
                target.callback.onVideoStart()
            }
            7 -> {
                target as AdmobCustomEventInterstitial
                AdmobCustomEventInterstitial.a("Ad showed fullscreen content.")
                target.g?.onAdOpened()
            }
            9 -> {
                target as InterstitialHandler
                super.onAdShowedFullScreenContent()
                target.listener.onAdOpened()
            }
            10 -> {
                target as RewardedHandler
                super.onAdShowedFullScreenContent()
                target.listener.onAdOpened()
            }
            else -> {
                super.onAdShowedFullScreenContent()
            }
        }
    }

    /**
     * Kind 0 ignores clicks entirely, and kind 7 makes no forwarding call. Kinds 5 and 6 report
     * the click through reportAdClicked instead.
     */
    override fun onAdClicked() {
        when (kind) {
            0 -> {
            }
            1 -> {
                target as InterstitialAdapter
                super.onAdClicked()
                target.listener.onAdClicked()
            }
            2 -> {
                target as RewardedAdapter
                super.onAdClicked()
                target.listener.onAdClicked()
            }
            3 -> {
                target as InterstitialBridge
                super.onAdClicked()
                target.listener.onAdClicked()
            }
            4 -> {
                target as RewardedBridge
                super.onAdClicked()
                target.listener.onAdClicked()
            }
            5 -> {
                target as CustomInterstitialAd
                target.callback.reportAdClicked()
            }
            6 -> {
                target as CustomRewardedAd
                target.callback.reportAdClicked()
            }
            7 -> {
                target as AdmobCustomEventInterstitial
                AdmobCustomEventInterstitial.a("Ad was clicked.")
            }
            9 -> {
                target as InterstitialHandler
                super.onAdClicked()
                target.listener.onAdClicked()
            }
            10 -> {
                target as RewardedHandler
                super.onAdClicked()
                target.listener.onAdClicked()
            }
            else -> {
                super.onAdClicked()
            }
        }
    }
}
