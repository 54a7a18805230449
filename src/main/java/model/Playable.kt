package model

import java.io.Serializable

/** Something the player can play: a radio station or a podcast episode. */
interface Playable : Serializable
