package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.regions.RegionsViewModel
import repository.RegionsRepository

/** Builds view models that take a repository; kind 1 is the regions list model. */
class ViewModelFactory(private val repository: Any, private val kind: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val model: ViewModel = when (kind) {
            1 -> RegionsViewModel(repository as RegionsRepository)
            else -> throw IllegalArgumentException("Unknown view model kind $kind")
        }
        require(modelClass.isInstance(model)) { "Kind $kind makes ${model.javaClass.name}, not ${modelClass.name}" }
        return model as T
    }
}
