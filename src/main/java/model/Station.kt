package model

/** The list screens' name for a station: the backend's [Radio]. */
typealias Station = Radio
