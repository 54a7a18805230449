package app.util2

/** Marks the SDK's merged helpers that hand out collected metrics; kinds add their own members. */
interface MetricsSource
