package options

/** Options of the billing client; [flags] are the billing features the app enables (12: pending one-time purchases). */
class ClientOptions(@JvmField val flags: Int)
