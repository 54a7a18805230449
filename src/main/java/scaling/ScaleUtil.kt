package scaling

import java.math.BigDecimal
import java.math.RoundingMode

/** value * multiplier / divisor without overflowing the product, rounded as asked. */
object ScaleUtil {
    @JvmStatic
    fun scale(value: Long, multiplier: Long, divisor: Long, roundingMode: RoundingMode): Long =
        BigDecimal.valueOf(value)
            .multiply(BigDecimal.valueOf(multiplier))
            .divide(BigDecimal.valueOf(divisor), 0, roundingMode)
            .longValueExact()
}
