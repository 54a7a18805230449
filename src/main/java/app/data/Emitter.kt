package app.data

/**
 * Receiver side of a [DataProvider]. Providers that have nothing to push take it and ignore it.
 */
interface Emitter
