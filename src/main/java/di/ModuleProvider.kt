package di

import provision.ValueProvider

/**
 * A value straight from the app module: kind 0 the module itself (the base every binding starts
 * from), 1 the app-unlock repository (a fresh one each time: the purchase state is read anew),
 * 2 the app's name towards the backend (the config).
 */
class ModuleProvider(private val module: AppModule, private val kind: Int) : ValueProvider {
    override fun get(): Any? = when (kind) {
        0 -> module
        1 -> module.appUnlockRepository
        else -> module.appCodename
    }
}
