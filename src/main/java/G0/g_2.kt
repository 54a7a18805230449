package G0

import java.util.ArrayDeque

/**
 * A decoder's buffer pools, all guarded by [lock]: [queuedInputs] input waiting to be decoded, and
 * [availableOutputs] the free output buffers, [availableOutputCount] of them in use.
 */
class g_2(size: Int) {
    @JvmField
    val lock = Any()

    @JvmField
    val queuedInputs = ArrayDeque<Any>()

    @JvmField
    var availableOutputCount = 0

    @JvmField
    val availableOutputs: Array<o9.h_2?> = arrayOfNulls(size)
}
