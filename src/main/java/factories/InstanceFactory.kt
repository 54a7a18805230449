package factories

import components.ComponentLookup

/** Makes a component instance from the container's dependencies. */
interface InstanceFactory {
    fun installationId(container: ComponentLookup): Any?
}
