package app.ads5

import com.google.android.gms.ads.mediation.MediationAdLoadCallback

/** Holds the mediation callback a custom-event load answers. */
class AdLoadCallbackHolder(val callback: MediationAdLoadCallback<*, *>)
