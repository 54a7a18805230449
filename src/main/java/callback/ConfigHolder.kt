package callback

/** Request headers from the remote config, sent with the requests they are given to. */
class ConfigHolder(@JvmField val headers: Map<String, String>)
