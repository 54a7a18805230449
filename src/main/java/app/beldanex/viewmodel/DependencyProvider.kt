package app.beldanex.viewmodel

import api.ApiProvider
import appbase.BaseApplication
import cache.CachePolicy
import dbaccess.DatabaseOpener
import repository.CountryRepository

/**
 * Providers of the view model's dependencies by index: 0 the country repository (backend, kept in
 * the catalogue), 1 the media cache policy.
 */
class DependencyProvider(private val viewModel: BeldaNexViewModel, private val index: Int) : () -> Any {

    override fun invoke(): Any {
        val context = checkNotNull(BaseApplication.appContext) { "application not attached" }
        return when (index) {
            0 -> CountryRepository(CountryRepository.Source(ApiProvider.instance) { DatabaseOpener.open(context).session })
            else -> CachePolicy(context)
        }
    }
}
