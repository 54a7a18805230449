package component

import provision.ValueProvider

/** The app's dependency graph: one provider per binding, filled in when the component is built. */
class AppComponent {
    @JvmField var baseProvider: ValueProvider? = null
    @JvmField var configProvider: ValueProvider? = null
    @JvmField var sourceProvider: ValueProvider? = null
    @JvmField var repositoryProvider: ValueProvider? = null
    @JvmField var managerProvider: ValueProvider? = null
    @JvmField var serviceProvider: ValueProvider? = null
    @JvmField var clientProvider: ValueProvider? = null
}
