package app.util2

/**
 * The device network-state repository's fourth collaborator (see CastMediaPlayer's network
 * constructor). The repository only keeps it, so the type asks for no members.
 */
interface ImageUrlResolver
