package paths

/** File names built from a base name and an extension. */
object FileNames {
    /**
     * [name] with [extension] after a dot; an empty extension gives [name] alone. Path separators
     * in [name] become '_', so the file always lands in the directory it is made for.
     */
    @JvmStatic
    fun build(name: String, extension: String): String {
        val base = name.replace('/', '_').replace('\\', '_')
        return if (extension.isEmpty()) base else base + "." + extension.removePrefix(".")
    }
}
