package app.util2

/** Whether a transport is connected; UNKNOWN when the platform could not tell. */
enum class ConnectionState { UNKNOWN, CONNECTED, DISCONNECTED }
