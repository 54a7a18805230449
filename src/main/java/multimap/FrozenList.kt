package multimap

/** An immutable list (Guava's), under the name the multimap code uses. */
typealias FrozenList<E> = com.google.common.collect.ImmutableList<E>
