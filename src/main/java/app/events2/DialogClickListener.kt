/*
 * Handles a dialog choice by kind. Kinds 0 and 1 forward the geolocation callback, the origin
 * string, the dialog and the index to R9_2.a or R9_2.b. Any other kind saves the choice as the
 * equalizer preset and broadcasts a change event.
 */
package app.events2

import app.events.BroadcastHelper

import android.content.Context
import android.content.DialogInterface
import android.webkit.GeolocationPermissions

import com.inmobi.media.R9_2

import prefs.PrefUtils as Prefs

class DialogClickListener(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val arg: Any?) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, choice: Int) {
        when (kind) {
            0 -> R9_2.a(target as GeolocationPermissions.Callback?, arg as String?, dialogInterface, choice)
            1 -> R9_2.b(target as GeolocationPermissions.Callback?, arg as String?, dialogInterface, choice)
            else -> {
                val context: Context = arg as Context
                // The index is shifted down by one, so item 0 stores "-1" and item 3 stores "2".
                val preset = "" + (choice - 1)
                // 2132018131: equalizer preset preference key
                Prefs.setPrefString(target as Context, 2132018131, preset)
                BroadcastHelper.sendEvent(context, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
            }
        }
    }
}
