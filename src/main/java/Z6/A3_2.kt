package Z6

/** Data limits: kilobytes per days, and when data is collected (app status mode). */
class A3_2(@JvmField val kilobytes: Int?, @JvmField val days: Int?, @JvmField val appStatusMode: E6_2)
