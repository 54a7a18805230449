package ranking

import weighting.WeightedEntry

/** Orders weighted entries by priority, lowest number (most important) first. */
class RadioRankComparator(private val kind: Int) : Comparator<WeightedEntry> {
    override fun compare(a: WeightedEntry, b: WeightedEntry): Int = a.priority.compareTo(b.priority)

    override fun toString() = "RadioRankComparator($kind)"
}
