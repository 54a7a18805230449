package Z6

/** One stored measurement result row, with its location (A) and Wi-Fi values. */
class R8_2(
    @JvmField val a: Long,
    @JvmField val c: String?,
    @JvmField val f: Long,
    @JvmField val g: Int? = null,
    @JvmField val h: Int? = null,
    @JvmField val i: Int? = null,
    @JvmField val j: String? = null,
    @JvmField val k: Int? = null,
    @JvmField val l: String? = null,
    @JvmField val m_2: String? = null,
    @JvmField val n: Int? = null,
    @JvmField val o: Long? = null,
    @JvmField val p: String? = null,
    @JvmField val q: String? = null,
    @JvmField val r: Long? = null,
    @JvmField val s: String? = null,
    @JvmField val t: String? = null,
    @JvmField val u: Int? = null,
    @JvmField val v: Int? = null,
    @JvmField val w: String? = null,
    @JvmField val x: Int? = null,
    @JvmField val y: Int? = null,
    @JvmField val z: String? = null,
    @JvmField val A: Location? = null,
) {
    /** Where the result was taken, with its accuracy and source. */
    class Location(
        @JvmField val a: Double? = null,
        @JvmField val b: Double? = null,
        @JvmField val c: Double? = null,
        @JvmField val d: Float? = null,
        @JvmField val e: Long? = null,
        @JvmField val f: Boolean? = null,
        @JvmField val g: Float? = null,
        @JvmField val h: Long? = null,
        @JvmField val i: String? = null,
        @JvmField val j: Double? = null,
        @JvmField val k: Float? = null,
        @JvmField val l: Float? = null,
    )
}
