package images

import android.net.Uri
import android.widget.ImageView
import app.events2.DispatchTask

/** Shows an image in a view; a request made while one is pending is dropped. */
class ImageLoader(private val view: ImageView) {
    @JvmField var pending = false

    fun request(uri: Uri?) {
        if (pending) return
        pending = true
        view.post(DispatchTask(10, this, uri))
    }

    fun load(uri: Uri?) = view.setImageURI(uri)
}
