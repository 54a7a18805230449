/*
 * Shows an inflated proxy layout and forwards navigation: each destination the nav-graph-scoped
 * view model emits is passed to the navigation controller found when the fragment attaches.
 */
package com.tordato.beldanex.screens.locals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels

import com.tordato.beldanex.R

import localsproxy.LocalsProxyViewModel

import navigation.NavigationLookup

class LocalsProxyFragment : Fragment() {
    private val viewModel: LocalsProxyViewModel by navGraphViewModels(R.id.nav_graph) { LocalsProxyViewModel.Factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val navController = NavigationLookup.findController(this)
        // The fragment, not its view, is the owner, so this observer outlives view recreation and
        // receives values only while the fragment is at least started.
        viewModel.destination.observe(this) {
            navController.navigate(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_locals_proxy, container, false)
    }
}
