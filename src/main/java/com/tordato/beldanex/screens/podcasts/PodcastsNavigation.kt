package com.tordato.beldanex.screens.podcasts

import androidx.fragment.app.Fragment
import com.tordato.beldanex.R
import navigation.NavigationLookup

/** Opens the settings screen from a podcasts screen. */
fun openSettings(fragment: Fragment) {
    NavigationLookup.findController(fragment).navigate(R.id.settings_dest)
}
