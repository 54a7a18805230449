package rater

/** Host that a rater step closes when the user declines or is done. */
interface RaterDismissListener {
    fun showRaterFragment(showRater: Boolean)

    /** Closing is the navigator's "don't show the rating step". */
    fun dismissRater() = showRaterFragment(false)
}
