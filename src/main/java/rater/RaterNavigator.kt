package rater

/** Host of the rater steps: true moves on to the rating step, false closes the rater. */
interface RaterNavigator {
    fun showRaterFragment(showRater: Boolean)
}
