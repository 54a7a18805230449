package adevents

import adrevenue.AnalyticsEvent
import adrevenue.AnalyticsValue
import com.google.android.gms.ads.AdValue
import revenue.PaidEventListener

/** Told of the revenue of each ad; a paid event from an ad arrives as an analytics value. */
interface AnalyticsListener : PaidEventListener {
    fun onAnalyticsValue(event: AnalyticsEvent, value: AnalyticsValue)

    override fun onPaidEvent(value: AdValue, format: String) =
        onAnalyticsValue(AnalyticsEvent(format), AnalyticsValue(value.valueMicros, value.currencyCode))
}
