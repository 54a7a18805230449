package source

/** A source that loads its data piece by piece, asking its owner each time it may go on. */
interface SequenceableSource

/** Told that a source it owns is no longer loading and lets go of it. */
interface ChannelSource {
    fun detach(v: SequenceableSource)
}
