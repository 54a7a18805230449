package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import inappdisplay.ShownListener

/**
 * Ends a view's preparing animation. Kind 2 (slide-in): the view, moved out of sight, slides back
 * and fades in, then [listener] hears it is shown.
 */
class AnimListener(private val kind: Int, private val view: View, private val listener: ShownListener?) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val duration = if (kind == 2) view.resources.getInteger(android.R.integer.config_longAnimTime).toLong() else 0L
        view.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(duration).setListener(null)
            .withEndAction { listener?.onShown() }
    }
}
