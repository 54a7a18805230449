package routing;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The router's selection state: the selected route and its controller, and a transfer to another
 * route that waits for its controller's first descriptor.
 */
public class RouterState {
    /** A transfer in progress: the provider of the route being moved to. */
    public static class Transfer {
        public final ProviderRecord provider;

        public Transfer(ProviderRecord provider) {
            this.provider = provider;
        }
    }

    /** Hears that the selected route changed; reason 3 is a transfer. */
    public interface Listener {
        void onRouteSelected(Route route, int reason, List<Route> members);
    }

    public Route selectedRoute;
    public MediaRouteProvider.RouteController selectedController;
    public MediaRouteProvider.RouteController pendingController;
    public Transfer pendingTransfer;
    public Listener listener;

    private final Set<String> uniqueIds = new HashSet<>();

    /** A router-wide id for a provider's route: "component:id", with a number added if taken. */
    public String assignUniqueId(ProviderRecord provider, String descriptorId) {
        String base = provider.componentName + ":" + descriptorId;
        String id = base;
        for (int i = 2; !uniqueIds.add(id); i++) {
            id = base + "_" + i;
        }
        return id;
    }

    /** Completes a transfer: [route] (with [controller]) becomes the selected route. */
    public void notifyTransfer(RouterState router, Route route, MediaRouteProvider.RouteController controller,
            int reason, Transfer transfer, ArrayList<Object> routes) {
        router.selectedRoute = route;
        router.selectedController = controller;
        route.updateMembers(routes);
        if (router.listener != null) {
            router.listener.onRouteSelected(route, reason, route.memberRoutes);
        }
    }

    /** The selected route's provider described it anew. */
    public void updateRoute(Route route, MediaRouteDescriptor descriptor) {
        if (route != null && route.applyDescriptor(descriptor) && listener != null) {
            listener.onRouteSelected(route, 0, route.memberRoutes);
        }
    }
}
