package measurer

/** Measures one widget for the solver: the constraint-layout solver's own interface. */
typealias Measurer = androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measurer
