package custom

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback

/** A custom-event rewarded ad: the ad it shows (cleared once closed) and the mediation callback. */
class CustomRewardedAd(val callback: MediationRewardedAdCallback, var ad: Any?)
