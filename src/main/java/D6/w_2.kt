package D6

/**
 * The registry of model loaders: one per (model class, data class) pair.
 */
class w_2 {
    private val loaders = LinkedHashMap<Pair<Class<*>, Class<*>>, q_2>()

    fun append(model: Class<*>, data: Class<*>, loader: q_2) {
        loaders[model to data] = loader
    }

    /** The loader for [model] to [data]; none registered is an error. */
    fun b(model: Class<*>, data: Class<*>): q_2 =
        loaders[model to data] ?: throw IllegalStateException("No loader for ${model.name} to ${data.name}")
}
