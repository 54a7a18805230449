/*
 * Runnable that stores a target, a long value and an integer type, and run() dispatches on the
 * type. Types 0 and 1 report an audio position to a listener or to the analytics collector. Types
 * 2 to 4 forward the target and value to static methods of the cast class. Any other type plays a
 * circular reveal whose duration is the long value.
 */
package app.runnable

import android.view.View
import android.view.ViewAnimationUtils
import audio.AudioSinkListener
import com.applovin.impl.q1_2
import handlers.MultiHandler
import support.Handle

class TaskRunnable(
    val mTarget: Any?, val mTime: Long,
    val mCallbackType: Int
) : Runnable {
    override fun run() {
        when (mCallbackType) {

            0 -> {
                val handle = mTarget as Handle
                val listener = handle.target as AudioEventListener
                listener.onAudioPositionAdvancing(mTime)
            }

            1 -> {
                val sinkListener = mTarget as AudioSinkListener
                // The current event info is fetched once and used both as the event's info and
                // inside the MultiHandler payload.
                val detailSourceLoadCompleteListener = sinkListener.renderer.player.analyticsCollector
                val parameters = detailSourceLoadCompleteListener.currentEventInfo()
                detailSourceLoadCompleteListener.sendEvent(
                    parameters,
                    1010,
                    MultiHandler(
                        parameters,
                        mTime
                    )
                )
            }

            2 -> {
                val tracker =
                    mTarget as q1_2.a_2
                q1_2.a_2.c(tracker, mTime)
            }

            3 -> {
                val deleteAdContentRunnable = mTarget as com.applovin.impl.sdk.i_2
                com.applovin.impl.sdk.i_2.c(deleteAdContentRunnable, mTime)
            }

            4 -> {
                val clearReferencesRunnable = mTarget as com.vungle.ads.internal.presenter.q_2
                com.vungle.ads.internal.presenter.q_2.b(clearReferencesRunnable, mTime)
            }

            else -> {
                val view =
                    mTarget as View
                // A detached view is left unchanged, since a circular reveal cannot start on a
                // view that is not attached.
                if (view.isAttachedToWindow) {
                    view.setVisibility(View.VISIBLE)
                    // Example: a 200x100 view reveals from its center (100, 50) out to radius 200,
                    // which reaches past every corner.
                    ViewAnimationUtils.createCircularReveal(
                        view,
                        view.width / 2,
                        view.height / 2,
                        0f,
                        Math.max(view.width, view.height)
                            .toFloat()
                    ).apply {
                        // mTime is the animation duration in milliseconds.
                        duration = mTime
                        start()
                    }
                }
            }
        }
    }
}
