package userselected

import selections.EntityType

/**
 * A favourite as the reorder screen holds it: what it points at, its row id in the user-selection
 * table, its place in the order (higher comes first) and what kind of thing it is.
 */
class Favorite(
    val selectable: Selectable,
    val id: Long,
    val position: Int,
    val userType: EntityType,
)
