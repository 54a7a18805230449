package app.ads.base

/**
 * A pair of values handed to a callback that needs both (an owner and the item it acts on); a
 * third slot carries one more collaborator where a role needs three (a parser's sources).
 */
open class ValueHolder(@JvmField val first: Any?, @JvmField val second: Any?) {
    @JvmField
    var third: Any? = null

    constructor(first: Any?, second: Any?, third: Any?) : this(first, second) {
        this.third = third
    }
}
