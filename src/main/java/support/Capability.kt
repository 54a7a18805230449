package support

/** Marks a component that plugs into the SDK's services (data source, logger, receiver). */
interface Capability
