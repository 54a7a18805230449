package ui

import android.app.Dialog
import logging.Logger

/** The location-permission prompt shown over a screen, closed with the reason that ended it. */
class LocationPrompt(private val dialog: Dialog) {

    fun dismiss(reason: Int) {
        Logger.debug("Location prompt closed, reason %d", reason)
        if (dialog.isShowing) dialog.dismiss()
    }
}
