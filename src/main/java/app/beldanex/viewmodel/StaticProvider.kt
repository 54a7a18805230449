package app.beldanex.viewmodel

import api.ApiProvider
import com.facebook.appevents.AppHelpers
import country.CountryStore
import repository.RegionsRepository

/** Providers of the view model's shared lazies: the user's country, and the regions source. */
class StaticProvider private constructor(private val kind: Int) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> CountryStore(AppHelpers.countryCode(false))
        else -> RegionsRepository(ApiProvider.instance)
    }

    companion object {
        @JvmField
        val COUNTRY = StaticProvider(0)

        @JvmField
        val REGION = StaticProvider(1)
    }
}
