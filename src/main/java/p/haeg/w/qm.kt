package p.haeg.w

/** Rewarded-ad event handler: records the reported value under its name. */
object qm {
    @JvmStatic
    fun a(event: j8_2, name: String, value: k_2?) {
        w7_2.a(event, name, value?.value)
    }
}
