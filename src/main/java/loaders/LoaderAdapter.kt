/*
 * Lets Glide load http(s) Uris through its GlideUrl loader: the Uri's string becomes a GlideUrl,
 * and the width, height and options pass through unchanged.
 */
package loaders

import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream

/** Kind 1: loads http(s) [Uri]s through the registry's URL loader. */
class LoaderAdapter(private val urlLoader: ModelLoader<GlideUrl, InputStream>, private val kind: Int) :
    ModelLoader<Uri, InputStream> {
    /**
     * Any kind but 1 refuses every Uri.
     */
    override fun handles(model: Uri) = kind == 1 && (model.scheme == "http" || model.scheme == "https")

    override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options) =
        urlLoader.buildLoadData(GlideUrl(model.toString()), width, height, options)
}
