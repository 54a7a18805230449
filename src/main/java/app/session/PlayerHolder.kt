package app.session

import app.engine.PlayerEngine

/**
 * Holds the engine a backend reports to; the holder outlives backend switches.
 */
class PlayerHolder(var player: PlayerEngine?)
