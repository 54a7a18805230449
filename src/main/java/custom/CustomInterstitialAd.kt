package custom

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback

/** A custom-event interstitial: the AdMob ad it shows (cleared once closed) and the mediation callback. */
class CustomInterstitialAd(val callback: MediationInterstitialAdCallback, var ad: InterstitialAd?)
