package model

/** An on-device text model: its weight tensors by name. It needs at least the embedding. */
class Model(weights: HashMap<String, Tensor>) {
    private val weights: Map<String, Tensor> = HashMap(weights)

    init {
        require(weights.containsKey("embed.weight")) { "model has no embedding" }
    }

    fun weight(name: String): Tensor? = weights[name]

    companion object {
        /** Names in weight files that the model knows under other names. */
        @JvmStatic
        val keyMapping: Map<String, String> = mapOf(
            "embedding.weight" to "embed.weight",
            "dense1.weight" to "fc1.weight",
            "dense2.weight" to "fc2.weight",
            "dense3.weight" to "fc3.weight",
            "dense1.bias" to "fc1.bias",
            "dense2.bias" to "fc2.bias",
            "dense3.bias" to "fc3.bias",
        )
    }
}
