package app.ui.home

import androidx.fragment.app.Fragment

/**
 * What a fragment's view models are built with, by kind: 4 the activity's store, 5 the activity's
 * creation extras, 6 the activity's factory (view models shared by the activity's screens), 7 the
 * owner a tab's own view model lives in: the tab itself, since the tabs of one pager share their
 * parent, whose store finds a view model by its class and would hand every tab the first one's.
 */
class ViewModelStoreLambda<T>(private val fragment: Fragment, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        4 -> fragment.requireActivity().viewModelStore
        5 -> fragment.requireActivity().defaultViewModelCreationExtras
        6 -> fragment.requireActivity().defaultViewModelProviderFactory
        else -> fragment
    } as T
}
