package C1

import java.util.ArrayDeque

/** A subtitle decoder: [availableOutputs] holds its free output buffers. */
class h_2 {
    @JvmField
    val availableOutputs = ArrayDeque<p9.h_2>()
}
