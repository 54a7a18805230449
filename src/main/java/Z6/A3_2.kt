package Z6

/** Data limits: kilobytes (a) per days (b), and when data is collected (c). */
class A3_2(@JvmField val a: Int?, @JvmField val b: Int?, @JvmField val c: E6_2)
