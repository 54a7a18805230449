package mediautil

import captions.CueEntry

/** Comparators chosen by kind; kind 8 (the only one in use) orders cue entries by start time. */
class IndexedComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        (a as CueEntry).startTimeUs.compareTo((b as CueEntry).startTimeUs)

    override fun toString() = "IndexedComparator($kind)"
}
