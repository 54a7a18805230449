package profileinstall

import android.content.Context
import androidx.profileinstaller.ProfileInstaller

/**
 * Writes the app's baseline profile. [kind] 0 moves the write to a background thread (the
 * caller is the main looper); any other kind writes where it runs.
 */
class ProfileInstallTask(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            Thread({ ProfileInstaller.writeProfile(context) }, "ProfileInstaller").start()
        } else {
            ProfileInstaller.writeProfile(context)
        }
    }
}
