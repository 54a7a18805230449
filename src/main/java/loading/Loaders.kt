package loading

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.signature.ObjectKey
import sources.ContentSource
import sources.DataSource
import java.io.InputStream

/** Glide's registry of model loaders, which factories build their loaders with. */
typealias LoaderRegistry = com.bumptech.glide.load.model.MultiModelLoaderFactory

/** A model loader: turns a model (a Uri, a resource id) into the data to decode. */
typealias SourceLoader = ModelLoader<*, *>

/** Builds a model loader, with the help of the loaders already registered. */
interface LoaderFactory {
    fun createDelegate(w0: LoaderRegistry): SourceLoader
}

/** Opens the data behind a local Uri (content, file or android.resource). */
interface UriSourceFactory {
    fun queryUri(packageUri: Uri): DataSource
}

/** Loads local Uris through [factory]. */
class UriSourceLoader(factory: UriSourceFactory) :
    ModelLoader<Uri, InputStream> by UriLoader(UriLoader.LocalUriFetcherFactory { factory.queryUri(it) })

/** Loads an app resource by id: kind says how the content is opened (see ContentSource). */
class ResourceLoader(private val context: Context, private val kind: Int) : ModelLoader<Int, InputStream> {
    override fun buildLoadData(model: Int, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        val uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.packageName)
            .appendPath(model.toString())
            .build()
        return ModelLoader.LoadData(ObjectKey(uri), ContentSource(context.contentResolver, uri, kind))
    }

    /** Resource ids are positive. */
    override fun handles(model: Int): Boolean = model > 0
}
