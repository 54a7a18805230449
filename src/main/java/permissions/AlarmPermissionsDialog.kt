package permissions

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.events.BroadcastHelper
import com.facebook.appevents.AlarmHelpers
import com.tordato.beldanex.R
import logging.Logger

/**
 * Explains why the alarm needs the exact-alarm permission and opens the system page to grant it.
 * Back in the app with the permission granted, ALARM_PERMISSIONS_SUCCESS is sent, once.
 */
class AlarmPermissionsDialog : DialogFragment() {

    private var askedSystem = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.alarm_permission_title)
            .setMessage(R.string.alarm_permission_message)
            .setPositiveButton(R.string.alarm_permission_open, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The dialog stays open while the user is on the system page, so it can tell the result.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { openSystemPage() }
        }
        return dialog
    }

    private fun openSystemPage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val context = requireContext()
        askedSystem = true
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.fromParts("package", context.packageName, null))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(e, "No page to grant exact alarms")
        }
    }

    override fun onResume() {
        super.onResume()
        val context = context ?: return
        if (askedSystem && AlarmHelpers.canScheduleExactAlarms(context)) {
            askedSystem = false
            BroadcastHelper.sendEvent(context, ALARM_PERMISSIONS_SUCCESS)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val ALARM_PERMISSIONS_SUCCESS = "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"
    }
}
