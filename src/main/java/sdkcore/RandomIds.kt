package sdkcore

import java.security.SecureRandom
import java.util.Random

object RandomIds {
    /** One generator for every id the SDK makes up. */
    @JvmField
    val random: Random = SecureRandom()
}
