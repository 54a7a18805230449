package app.dispatch

import android.content.Context
import android.widget.Toast

/** Kind 10: a short toast of [message] in [context], run on the UI thread. */
class ToastMessageTask(private val kind: Int, private val context: Context, private val message: String) : Runnable {
    override fun run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
