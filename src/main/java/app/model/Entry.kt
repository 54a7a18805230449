package app.model

/** An item a data source hands to its subclass: a key and its value. */
class Entry(@JvmField val key: String, @JvmField val value: Any?)
