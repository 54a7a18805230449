package app.loader

import java.io.InputStream

/** Opens a resource by id. */
interface ResourceOpener {
    fun open(id: Int): InputStream?
}

/** Loads the data of a resource id. */
interface DataLoader {
    fun load(id: Int): InputStream?
}

/** Makes a loader with the help of the factory that holds all loaders. */
interface ResourceDataFactoryProvider {
    fun build(factory: MultiLoaderFactory): DataLoader
}

/** Holds the loader providers and builds their loaders. */
class MultiLoaderFactory {
    val providers = ArrayList<ResourceDataFactoryProvider>()

    fun buildAll(): List<DataLoader> = providers.map { it.build(this) }
}

/** Loads a resource through an opener (kind 2: raw stream). */
class ResourceDataLoader(private val opener: ResourceOpener, private val kind: Int) : DataLoader {
    override fun load(id: Int): InputStream? = opener.open(id)

    override fun toString() = "ResourceDataLoader($kind)"
}
