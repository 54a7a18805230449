package Ue

/** A set of byte strings to pick from, with the trie that finds them ([CommonUtils.buildOptions]). */
class t_2(val byteStrings: Array<out l>, val trie: IntArray)
