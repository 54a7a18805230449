package constraints

/** One widget of the constraint solver: the constraint-layout solver's own class. */
typealias Widget = androidx.constraintlayout.core.widgets.ConstraintWidget

/** The root widget that lays out its children: the constraint-layout solver's own class. */
typealias WidgetContainer = androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
