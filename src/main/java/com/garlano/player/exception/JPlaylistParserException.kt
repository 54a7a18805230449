package com.garlano.player.exception

/** A playlist that could not be read: an unknown format or broken content. */
class JPlaylistParserException(message: String, cause: Throwable? = null) : Exception(message, cause)
