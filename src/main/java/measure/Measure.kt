package measure

/** What a measure pass asks of a widget and what it answers: the constraint-layout solver's own class. */
typealias Measure = androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measure
