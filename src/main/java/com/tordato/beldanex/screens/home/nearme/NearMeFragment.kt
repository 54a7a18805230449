/*
 * Shows stations near the user and drives the location-permission flow. onCreateView binds each
 * required child view by hand and fails with the resource name of the first one that is missing.
 * onViewCreated wires the adapter, the station observer and a MediaBrowserConnection whose
 * callbacks hold the fragment only weakly. onStart and onStop pair up starting that connection,
 * registering the broadcast receiver and adding the network listener. onStop also re-arms
 * shouldAutoRequest, so onResume asks for location at most once per visible period. The permission
 * result for request code 30583 is reported to the tracker, closes any pending prompt and, under
 * DO_NOT_SHOW, opens the system app settings.
 */
package com.tordato.beldanex.screens.home.nearme

import app.ui.list.StationListAdapter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.NetworkListener

import viewlookup.ViewFinder as ViewBindingUtils

import app.events.BroadcastHelper

import clicks.FragmentClickListener

import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.facebook.appevents.AppHelpers
import com.facebook.internal.ScreenEventReceiver

import common.WeakCallback
import common.WeakListener

import core.AppServices

import databinding.FragmentHomeNearmeBinding

import app.util3.CommonUtils as FragmentHooks

import handlers.NearMeObserver

import app.zalretix.MultiHolder

import lists.StationLists

import location.LocationPermissions
import location.LocationRefresh

import main.MainActivityViewModel

import media.MediaBrowserConnection

import nearme.NearMeCallback
import nearme.NearMeProviders
import nearme.NearMeViewModel

import media.playlist.PlaylistParsers

import prompt.PromptMode

import support.BindingHolder

import ui.LocationPrompt

import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

class NearMeFragment : Fragment() {

	lateinit var binding: FragmentHomeNearmeBinding
	lateinit var adapter: StationListAdapter
	val viewModel by viewModels<NearMeViewModel>(factoryProducer = NearMeProviders.viewModelFactory)

	val sharedViewModel by activityViewModels<MainActivityViewModel>()

	private var pendingDialog: LocationPrompt? = null

	lateinit var bindingHolder: BindingHolder

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		val layout = inflater.inflate(R.layout.fragment_home_nearme, container, false)
		// Id of the child view checked last, reported when it is missing
		var missingId = R.id.nf_step_permission_button
		val addStationButton = ViewBindingUtils.findChildViewById(missingId, layout) as Button?
		if (addStationButton != null) {
			missingId = R.id.nf_step_card
			// The card and the image are only checked for presence; they are not stored in the
			// binding.
			if ((ViewBindingUtils.findChildViewById(missingId, layout) as CardView?) != null) {
				missingId = R.id.cslg_business_allcountries
				val main_assistant_group = ViewBindingUtils.findChildViewById(missingId, layout) as Group?
				if (main_assistant_group != null) {
					missingId = R.id.nf_step_image
					if ((ViewBindingUtils.findChildViewById(missingId, layout) as AppCompatImageView?) != null) {
						missingId = R.id.pb_nearme
						val loadingIndicator = ViewBindingUtils.findChildViewById(missingId, layout) as ProgressBar?
						if (loadingIndicator != null) {
							missingId = R.id.sub_nearme_rv_results
							val results = ViewBindingUtils.findChildViewById(missingId, layout) as RecyclerView?
							if (results != null) {
								missingId = R.id.nf_cl_root
								val nfRootView = ViewBindingUtils.findChildViewById(missingId, layout) as CoordinatorLayout?
								if (nfRootView != null) {
									missingId = R.id.nf_business_gps_title
									val title = ViewBindingUtils.findChildViewById(missingId, layout) as TextView?
									if (title != null) {
										// The cast assumes the root of the layout is a
										// ConstraintLayout; any other root throws
										// ClassCastException.
										val root = layout as ConstraintLayout
										binding = FragmentHomeNearmeBinding(
											root,
											addStationButton,
											main_assistant_group,
											loadingIndicator,
											results,
											nfRootView,
											title
										)
										return root
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when one of the lookups above returned null.
		throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(missingId))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding.permissionButton.setOnClickListener(FragmentClickListener(this, 5))

		val rvResults = binding.rvList as RecyclerView
		// Fixed size lets RecyclerView skip a full relayout when items change, and the cache keeps
		// up to 30 off-screen rows before they go back to the recycled pool.
		rvResults.setHasFixedSize(true)
		rvResults.setItemViewCacheSize(30)

		adapter = StationLists.createAdapter(requireContext(), binding.rvList as RecyclerView)

		FragmentHooks.observeLifecycle(this, NearMeCallback(this, 0))

		adapter.listener = MultiHolder(this, 17)
		// Same grid preference as elsewhere, with true as the default when it is unset.
		adapter.compact = PlaylistParsers.getPrefBoolean(requireContext(), R.string.pref_is_grid_layout, true)
		adapter.updateLayout(requireContext())

		viewModel.stations.observe(
			viewLifecycleOwner, Observer(NearMeObserver(this, 10))
		)

		locationClient = MediaBrowserConnection(requireContext())
		// A weak reference lets the connection's callback and listener avoid keeping a destroyed
		// fragment in memory.
		val reference = WeakReference(this)
		locationClient!!.callback = WeakCallback(1, reference)
		locationClient!!.addListener(WeakListener(reference, 2))
		// Pushes the permission state at view creation to the view model.
		viewModel.setLocationPermission(hasLocationPermission())
	}

	fun hasLocationPermission() = ActivityCompat.checkSelfPermission(
		requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
	) == PackageManager.PERMISSION_GRANTED

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		// 30583 is the request code used by requestLocation()
		if (requestCode == 30583) {
			// Only the outcome for this request code is handled; other request codes are ignored.
			LocationPermissions.onRequestResult(requireActivity(), permissions, grantResults)

			val telemetry = BeldaNexApplication.instance
			val prefs = AppServices.get().tracker()

			val activity = requireActivity()
			val askDo = permissionPrefs.currentSettings()
			// The tracker records a grant, or a denial if one is reported; it records nothing when
			// neither check holds.
			if (LocationPermissions.hasPermission(activity)) {
				prefs.onGranted(AppHelpers.promptModeLabel(askDo.mode))
			}
			else if (LocationPermissions.wasDenied(activity)) {
				prefs.onDenied(AppHelpers.promptModeLabel(askDo.mode))
			}

			if (hasLocationPermission()) {
				pendingDialog?.dismiss(3)
				pendingDialog = null
			}

			if (hasLocationPermission().not()) {
				// Only when the stored prompt mode is DO_NOT_SHOW does the view model get false
				// and the user land on the system app-details screen. That screen is addressed by
				// a package: URI built from this app's package name.
				if (permissionPrefs.currentSettings().mode == PromptMode.DO_NOT_SHOW) {
					viewModel.setLocationPermission(false)

					val uri = Uri.fromParts("package", requireContext().packageName, null)
					startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		val askDo = permissionPrefs.currentSettings()
		BeldaNexApplication.instance
		// Requests only when mayPromptAt allows prompting on the near-me tab and the flag is set.
		// Clearing the flag stops repeated resumes from asking again until onStop re-arms it.
		if (AppHelpers.mayPromptAt(askDo, PromptMode.SHOW_AT_TAB_NEAR_ME, AppServices.get().config()) && shouldAutoRequest
		) {
			requestLocation()
			shouldAutoRequest = false
		}
	}

	override fun onStart() {
		super.onStart()
		locationClient?.start()
		// Registered here and unregistered in onStop, so these broadcasts are received only while
		// the fragment is started.
		BroadcastHelper.registerActions(
			requireContext(),
			eventReceiver,
			"com.garlano.mytuner.events.USER_SELECTED_UPDATE",
			"com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
			"com.garlano.mytuner.location.LOCATION_UPDATED"
		)
		networkMonitor.addListener(networkListener)
	}

	override fun onStop() {
		super.onStop()
		// Re-arming here lets the next onResume auto-request again.
		shouldAutoRequest = true
		locationClient?.stop()
		BroadcastHelper.unregisterReceiver(requireContext(), eventReceiver)
		networkMonitor.removeListener(networkListener)
	}

	/**
	 * Created when the fragment is constructed; added and removed in onStart and onStop.
	 */
	private val networkListener = NetworkListener(this, 2)

	private val networkMonitor by lazy(NearMeProviders.networkMonitor)

	private val permissionPrefs by lazy(NearMeProviders.permissionPrefs)

	// Asks for the location permission, or refreshes the location once it is granted
	fun requestLocation() {
		val context = requireContext()

		if (LocationPermissions.hasPermission(context).not()) {
			// The answer comes back through onRequestPermissionsResult with the same code, 30583.
			requestPermissions(LocationPermissions.PERMISSIONS, 30583)
		}
		else {
			// With permission already held, this launches a location refresh on the main
			// dispatcher instead of prompting.
			coroutines.CoroutineLauncher.launch(GlobalScope, Dispatchers.Main, null, LocationRefresh(context, null), 2)
		}
	}

	/**
	 * Starts as true, so the first resume after creation may auto-request.
	 */
	private var shouldAutoRequest = true
	private var locationClient: MediaBrowserConnection? = null

	private val eventReceiver = ScreenEventReceiver(this, 9)
	private var isStarted = false

}
