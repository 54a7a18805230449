/*
 * Holds the regions list as a child fragment and turns navigation targets from the
 * RegionsPickerViewModel it shares with the activity into nav-controller moves.
 */
package com.tordato.beldanex.screens.regions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.tordato.beldanex.R
import picker.RegionsPickerViewModel

/**
 * The regions tab: holds the regions list and carries out what its header asks for (pick the
 * country in the settings, search).
 */
class RegionsPickerFragment : Fragment() {
    private val pickerViewModel by activityViewModels<RegionsPickerViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_regions_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is added only when its container is empty, so a view recreated with restored
        // child fragments does not get a second list.
        if (childFragmentManager.findFragmentById(R.id.regions_picker_content) == null) {
            childFragmentManager.beginTransaction().replace(R.id.regions_picker_content, RegionsListFragment()).commit()
        }
        pickerViewModel.navigation.observe(viewLifecycleOwner) { target ->
            if (target != null) {
                // The target is cleared before navigating, so it is not replayed when a new view
                // observes it after coming back.
                pickerViewModel.navigationHandled()
                findNavController().navigate(target)
            }
        }
    }
}
