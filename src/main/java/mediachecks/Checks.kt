/*
 * Throws IllegalArgumentException with the given message when a required condition is false.
 */
package mediachecks

object Checks {
    @JvmStatic
    fun checkArgument(expression: Boolean, message: String) {
        if (!expression) throw IllegalArgumentException(message)
    }
}
