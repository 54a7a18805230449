package U6

/**
 * Marks a loader factory that Glide keeps for the app's lifetime; such factories are built once
 * and never torn down.
 */
interface a_2
