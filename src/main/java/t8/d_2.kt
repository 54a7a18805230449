package t8

/** How urgently an upload goes out. */
enum class d_2 { DEFAULT, VERY_LOW, HIGHEST }
