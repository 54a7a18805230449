package app.serial

/** The serialization encoder (kotlinx), under the name the helpers use. */
typealias Decoder = kotlinx.serialization.encoding.Encoder
