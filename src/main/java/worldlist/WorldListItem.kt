package worldlist

/** A row of the world lists: a country or a genre, with how many stations it holds. */
data class WorldListItem(val id: Long, val name: String, val count: Int)
