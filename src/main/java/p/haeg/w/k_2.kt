package p.haeg.w

/** A value reported with a screening event, e.g. the ad object or its unit id. */
class k_2(val value: Any?)
