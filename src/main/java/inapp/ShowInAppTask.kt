package inapp

import android.app.Activity
import inappdisplay.DisplayController
import inappviews.InAppMessageView

/** Shows [message] in a window over [activity] (see the task runner, kind 22). */
class ShowInAppTask(@JvmField val controller: DisplayController, @JvmField val message: InAppMessageView, @JvmField val activity: Activity)
