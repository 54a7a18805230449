package rollouts

import metadata.MetadataStore

/** Background write of crash metadata; kind 0 writes the rollouts [snapshot]. */
class MetadataTask(
    private val kind: Int,
    private val store: MetadataStore,
    private val snapshot: List<RolloutRecord>,
) : Runnable {
    override fun run() {
        store.writeRollouts(snapshot)
    }
}
