package app.functions

/** Work handed to a handler to run on its thread. */
typealias Action = () -> Unit
