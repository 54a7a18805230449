package app.init

import app.zalretix.FactorySupplier
import app.zalretix.LocationRepository

/**
 * Lazy initializers bound to an owner. Kind 15 (owner: LocationRepository) makes the looper
 * its location callbacks run on.
 */
class LazyInitializer(private val owner: LocationRepository, private val kind: Int) : () -> Any {
    override fun invoke(): Any = FactorySupplier.looperSupplier()
}
