/*
 * Fragment showing one home tab's station list, with the tab type taken from its arguments, a
 * lazily created tab view model that loads the content, and a PlaybackViewModel. onCreate reads
 * the tab type and onCreateView inflates the binding. onViewCreated builds the adapter, the
 * live-data observer and the media browser connection. onStart and onStop pair up connecting the
 * connection, registering the local broadcast receiver and adding the billing listener with their
 * reversal. Because onStart runs after onViewCreated, the controller exists by the time it is
 * connected.
 */
package app.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.appevents.AppContainer
import app.callbacks.ContextCallback
import app.callbacks.LazyStoreProducer
import app.callbacks.ObserverWrapper
import app.util3.CommonUtils
import app.connection.ConnectionListener
import app.billing.BillingManager
import app.billing.DelegatingHandler
import app.beldanex.BaseRadioApplication
import app.beldanex.PlayerObserver
import app.ads.ContentProviderDatabaseDataSource
import app.events.BroadcastHelper
import app.internal.PlayerEvents
import app.lifecycle.StoreOwnerLambda
import app.holder.TaggedHolder
import app.playback.PlaybackViewModel
import media.MediaBrowserConnection
import model.Playable
import hometabs.HomeTabsRepository
import app.ui.home.ViewModelStoreLambda
import lists.StationLists
import app.utils.getPrefBoolean
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

internal class HomeTabFragment : Fragment() {

	var tabType: String? = null

	/**
	 * NONE mode skips locking, which holds only while the owner is first read on the main thread,
	 * as fragment callbacks are.
	 */
	private val tabOwner: Lazy<ViewModelStoreOwner> =
		lazy(LazyThreadSafetyMode.NONE,
			StoreOwnerLambda(ViewModelStoreLambda(this, 7), 10))
	/**
	 * The store producer and the extras producer are both given tabOwner. The factory comes from
	 * HomeTabLambda type 1, which builds a TabLoader for this tab.
	 */
	@Suppress("UNCHECKED_CAST")
	private val tabViewModel: ViewModelLazy<HomeTabViewModel> =
		ViewModelLazy(HomeTabViewModel::class, LazyStoreProducer(tabOwner, 20),
			HomeTabLambda(this, 1) as () -> ViewModelProvider.Factory,
			LazyStoreProducer(tabOwner, 21)
		)

	fun getTabViewModel(): HomeTabViewModel {
		return tabViewModel.value
	}

	val mainViewModel: ViewModelLazy<PlaybackViewModel> =
		ViewModelLazy(PlaybackViewModel::class,
			ViewModelStoreLambda(this, 4),
			ViewModelStoreLambda(this, 6),
			ViewModelStoreLambda(this, 5)
		)
	/**
	 * Assigned in onCreateView and read in onViewCreated; reading it earlier throws.
	 */
	private lateinit var binding: ContentProviderDatabaseDataSource
	/**
	 * Set in onViewCreated and cleared by HomeTabLambda type 0, which also detaches the listener
	 * and releases the adapter.
	 */
	var adapter: StationListAdapter? = null
	private var playerController: MediaBrowserConnection? = null
	private var pendingUpdate: Boolean = false
	private var filter: Playable? = null
	/**
	 * Both lazies resolve through ContainerSupplier on first access, in the synchronized default
	 * mode. tabRepositoryLazy is public because HomeTabLambda reads it when it builds the factory.
	 */
	val tabRepositoryLazy: Lazy<Any?> = lazy(ContainerSupplier.tabRepository)
	private val billingManagerLazy: Lazy<Any?> = lazy(ContainerSupplier.billingManager)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val arguments = requireArguments()
		// The tab type is required: a missing arguments bundle or a missing key throws here, and
		// later code relies on tabType being non-null.
		tabType = arguments.getString("HomeTabItemFragment.ARGS_HOME_TAB_TYPE")!!
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val binding = ContentProviderDatabaseDataSource.inflate(inflater, container)
		this.binding = binding

		return binding.rootView as RelativeLayout
	}

	override fun onStart() {
		super.onStart()

		val controller = playerController
		// The safe call skips connecting when no view, and so no controller, was created.
		controller?.connect()

		val context = requireContext()
		// The receiver registered here must be the same playerEvents instance passed to unregister
		// in onStop, or it stays registered.
		BroadcastHelper.registerActions(context, playerEvents,
			"com.garlano.mytuner.events.FINISH_UPDATE_DB",
			"com.garlano.mytuner.events.HOME_TABS_LOADED",
			"com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED",
			"com.garlano.mytuner.events.USER_SELECTED_UPDATE",
			"com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")

		// The cast throws unless the container returns a BillingManager. The add here is matched
		// by the remove in onStop.
		val billingManager = billingManagerLazy.value as BillingManager
		billingManager.addListener(playerObserver)

		val viewModel: HomeTabViewModel = getTabViewModel()
		// Loading runs on every start in viewModelScope, so it outlives a view recreation but is
		// cancelled when the view model is cleared.
		viewModel.viewModelScope.launch(block = LoadTabsAction(viewModel))
	}

	override fun onStop() {
		super.onStop()

		val controller = playerController
		controller?.disconnect()

		val context = requireContext()
		BroadcastHelper.unregisterReceiver(context, playerEvents)

		val billingManager = billingManagerLazy.value as BillingManager
		billingManager.removeListener(playerObserver)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		val application = BaseRadioApplication.instance
		val tabsRepository: HomeTabsRepository = AppContainer.get().tabsRepository()
		// Relies on onCreate having set tabType.
		val tabName = tabType!!

		val tabRepository = tabsRepository.findTab(tabName)
		var tabTitle: String?
		if (tabRepository != null) {
			val name = tabRepository.name
			tabTitle = "National - " + name
		}

		val binding = binding
		val recycler = binding.rvList as RecyclerView
		// Fixed size and a cache of 30 item views cut relayout and rebinding while scrolling.
		recycler.setHasFixedSize(true)
		recycler.setItemViewCacheSize(30)

		val context = requireContext()
		val adapter = StationLists.createAdapter(context, recycler)
		CommonUtils.observeLifecycle(this) { HomeTabLambda(this, 0)() }
		adapter.listener = TaggedHolder(this, 16)
		this.adapter = adapter

		// Compact mode is read from preferences, with the boolean resource as the default. It is
		// set before updateLayout runs.
		adapter.compact = getPrefBoolean(this.context, R.bool.pref_list_presentation_compact_default, true)
		adapter.updateLayout(requireContext())

		val observerContext = requireContext()
		val viewModel = getTabViewModel()
		val liveData = viewModel.tabsLiveData
		val lifecycleOwner: LifecycleOwner = viewLifecycleOwner
		val observer = ContextCallback(8, this, observerContext)
		val observerWrapper = ObserverWrapper(10, observer)
		// Observing with viewLifecycleOwner ties the observer to the view, so it is removed when
		// the view is destroyed and not duplicated when the view is recreated.
		liveData.observe(lifecycleOwner, observerWrapper)

		// A new connection is built for every created view, and only the latest one is kept and
		// connected in onStart.
		val controller = MediaBrowserConnection(requireContext())
		// Callbacks get a WeakReference, so the connection does not keep the fragment alive.
		val reference = WeakReference(this)
		controller.callback = DelegatingHandler(reference, 21)
		controller.setConnectionListener(
			ConnectionListener(reference, 4))

		this.playerController = controller
	}

	/**
	 * These initialisers run during construction in declaration order, so both objects exist
	 * before any lifecycle callback uses them.
	 */
	private val playerObserver: PlayerObserver = PlayerObserver(this, 4)
	private val playerEvents: PlayerEvents = PlayerEvents(this, 11)

}
