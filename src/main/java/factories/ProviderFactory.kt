package factories

import di.ModuleProvider
import provision.ValueProvider

/**
 * A binding built from the base, config and source providers; kind names it (1 service,
 * 2 client, 3 repository, 4 manager). Each get() reads the three inputs anew.
 */
class ProviderFactory(
    private val base: ValueProvider,
    private val config: ValueProvider,
    private val source: ModuleProvider,
    private val kind: Int,
) : ValueProvider {
    override fun get(): Any? = Binding(kind, base.get(), config.get(), source.get())

    /** What a binding hands out: its kind and the values it was built from. */
    data class Binding(val kind: Int, val base: Any?, val config: Any?, val source: Any?)
}
