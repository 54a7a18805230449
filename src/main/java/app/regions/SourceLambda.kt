/*
 * Returns a value chosen by a fixed index, with shared companion instances for indexes 0, 1 and 2.
 * The fallback yields a ViewModelFactory over a RegionsRepository built from ApiProvider.instance.
 */
package app.regions

import api.ApiProvider
import com.facebook.appevents.AppAccessor
import factory.ViewModelFactory
import repository.RegionsRepository

class SourceLambda(
    private val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            // Indexes 0 and 1 read from AppAccessor.application(); any other index builds a new factory on every
            // call.
            0 -> AppAccessor.application().c()
            1 -> AppAccessor.application().h()
            else -> ViewModelFactory(RegionsRepository(ApiProvider.instance), 1)
        }
    }

    companion object {
        @JvmField
        val REGIONS_SOURCE: SourceLambda = SourceLambda(0)

        @JvmField
        val COUNTRIES_SOURCE: SourceLambda = SourceLambda(1)

        /**
         * Any index other than 0 or 1 reaches the else branch, so 2 is just one of many values
         * that give a factory.
         */
        @JvmField
        val FALLBACK_SOURCE: SourceLambda = SourceLambda(2)
    }
}
