package routing

/** A route provider's controller for one route (the androidx one). */
typealias RouteController = androidx.mediarouter.media.MediaRouteProvider.RouteController

/** What a provider says of one of its routes: id, name, ... */
typealias RouteDescriptor = androidx.mediarouter.media.MediaRouteDescriptor

/** A route provider known to the router; its routes' unique ids start with [componentName]. */
class ProviderRecord(@JvmField val componentName: String)

/** A route as the router keeps it: who provides it, its ids, and the last descriptor applied. */
class Route(
    @JvmField val provider: ProviderRecord,
    @JvmField val descriptorId: String,
    @JvmField val uniqueId: String,
    @JvmField val isSystemRoute: Boolean,
) {
    @JvmField var name: String? = null
    @JvmField var descriptor: RouteDescriptor? = null

    /** The routes this (group) route is made of. */
    @JvmField var memberRoutes: List<Route> = emptyList()

    /** Takes the provider's new description of the route; returns whether anything changed. */
    fun applyDescriptor(descriptor: RouteDescriptor): Boolean {
        val changed = this.descriptor != descriptor
        this.descriptor = descriptor
        name = descriptor.name
        return changed
    }

    /** Sets the member routes of a group from the routes a dynamic group reported. */
    fun updateMembers(routes: List<Any?>?) {
        memberRoutes = routes.orEmpty().filterIsInstance<Route>()
    }
}
