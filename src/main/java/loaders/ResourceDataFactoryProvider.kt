package loaders

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory

/** Builds an image loader from the loaders the registry already has. */
interface ResourceDataFactoryProvider {
    fun createDataFetcher(registry: MultiModelLoaderFactory): ModelLoader<*, *>
}
