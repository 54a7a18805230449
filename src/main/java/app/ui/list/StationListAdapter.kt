/*
 * Adapter for a home tab's station list. It shows each station either as a tile with image and
 * title, or as a button row with title, subtitle, logo and favorite heart, chosen by the compact
 * flag. It overrides the ItemListAdapter hooks for row building, view types, holder creation and
 * full or partial binding, and loads images with Picasso, using the placeholder both while loading
 * and on error. updateSelection highlights the row whose station matches the playing media and
 * refreshes only the old and new rows.
 */
package app.ui.list

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.appevents.AppContainer
import app.beldanex.BaseRadioApplication
import favorites.FavoriteChecks as FavoriteChecker
import app.internal.RowBuilder
import model.Radio as StationItem
import app.model.SubtitleProvider
import model.Playable
import app.zalretix.SdkInitializer
import app.subtitles.SubtitleProviderFactory
import app.ui.adapter.ItemListAdapter
import app.ui.layout.SizeRule
import app.ui.layout.SpanCalculator
import app.ui.rows.StationElement
import app.utils.inflaterFrom
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class StationListAdapter(
	private val placeholder: Drawable,
	private val spanCount: Int,
	private val landscapeSize: SizeRule,
	private val portraitSize: SizeRule,
	private val sizeCalculator: SpanCalculator
) : ItemListAdapter() {

	/**
	 * true selects tile rows and the spanCount grid, false selects button rows; the flag also
	 * picks which size the width rules return.
	 */
	var compact: Boolean = false
	var listener: StationListener? = null

	/** Tiles (true) or button rows; a change lays the shown stations out again. */
	var isGrid: Boolean
		get() = compact
		set(value) {
			compact = value
			// Setting isGrid always lays out again, even when the value is unchanged. Assigning
			// compact directly changes the flag without a relayout.
			relayout()
		}

	/**
	 * isLayoutCompact and onItemClickListener are aliases of isGrid and listener, so writes
	 * through them take the same paths.
	 */
	var isLayoutCompact: Boolean
		get() = isGrid
		set(value) {
			isGrid = value
		}

	var onItemClickListener: StationListener?
		get() = listener
		set(value) {
			listener = value
		}

	fun setItems(context: Context, items: List<Any>) = submitStations(context, items)
	private val dataSource: SubtitleProviderFactory =
		SubtitleProviderFactory.instance
	/**
	 * A fresh provider is created here and again on each resetState; button rows use it to build
	 * subtitles.
	 */
	var subtitleProvider: SubtitleProvider = SubtitleProviderFactory.create()

	/**
	 * -1 means no highlighted row; any other value is the index marked selected when rows are
	 * bound.
	 */
	private var selectedPosition: Int = -1

	override fun landscapeWidth(resources: Resources): Int = landscapeSize.sizeFor(resources, compact)

	override fun portraitWidth(resources: Resources): Int = portraitSize.sizeFor(resources, compact)

	override fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		// The viewType values come from itemViewType: 1 inflates the tile layout and 2 the button
		// row, and any other value throws. Each holder gets a weak reference back to this adapter.
		return when (viewType) {
			IMAGE_ITEM_ROW -> ImageItemViewHolder(
				parent.inflaterFrom().inflate(R.layout.list_item_home_image,
					parent, false),
				WeakReference(this))

			BUTTON_ITEM_ROW -> ButtonItemViewHolder(
				parent.inflaterFrom().inflate(R.layout.list_item_home_button,
					parent, false),
				WeakReference(this))

			else -> throw IllegalArgumentException(
				"Unrecognized viewType=$viewType")
		}
	}

	override fun itemViewType(): Int = if (compact) {
		1
	} else {
		2
	}

	override fun buildRows(context: Context, items: MutableList<Any>): MutableList<Any> {
		val builder = SdkInitializer(2, context)
		val spacing = sizeCalculator.spacing(context.resources)

		// Compact mode groups items into rows of spanCount, and the other mode passes 0. Both use
		// the landscape size for the matching compact value and the calculator's spacing.
		return if (compact) {
			RowBuilder.build(builder, items, spanCount,
				landscapeSize.sizeFor(context.resources, true), spacing)
		} else {
			RowBuilder.build(builder, items, 0,
				landscapeSize.sizeFor(context.resources, false), spacing)
		}
	}

	override fun bindItem(holder: ViewHolder, position: Int) {
		val item = getItem(position) as StationItem?

		if (item != null) {
			if (holder is ImageItemViewHolder) {
				val cast = holder

				// A recycled holder may still have a load pending for another station. Cancelling
				// it and showing the placeholder first keeps an old image from landing in this
				// row.
				Picasso.get().cancelRequest(cast.imageView)

				cast.titleView.text = item.title
				cast.imageView.setImageDrawable(placeholder)

				val imageURL = item.imageURL
				// An empty URL keeps the placeholder and skips the request.
				if (imageURL.isNotEmpty()) {
					Picasso.get().load(imageURL)
						.placeholder(placeholder)
						.error(placeholder)
						.into(cast.imageView)
				}
			} else if (holder is ButtonItemViewHolder) {
				val cast = holder

				val title = item.title
				// The subtitle provider is read through the holder's weak adapter reference; if
				// that is gone, null is passed to getSubTitle.
				val provider = cast.adapterRef.get()?.subtitleProvider
				val subtitle = item.getSubTitle(provider)
				cast.titleView.text = title
				cast.subtitleView.text = subtitle

				val imageURL = item.imageURL
				val imageView = cast.logoView
				if (imageView != null) {
					Picasso.get().cancelRequest(imageView)
					imageView.setImageDrawable(placeholder)

					if (imageURL.isNotEmpty()) {
						Picasso.get().load(imageURL)
							.tag(cast.itemView.context)
							.placeholder(placeholder)
							.error(placeholder)
							.into(imageView)
					}
				}

				val stateProvider = BaseRadioApplication.instance
				// The heart shows whether the station is among the repository's favorites. This
				// branch requires the layout to contain the favorite button.
				val isFavorite = FavoriteChecker.isFavorite(
					AppContainer.get().repository(), item)
				val resId = if (isFavorite) R.drawable.ic_heart else R.drawable.ic_heart_outline
				val button = cast.favoriteButton!!
				button.setImageResource(resId)
				button.visibility = View.VISIBLE
			}
		}

		val itemView = holder.itemView
		if (itemView is SquareRelativeLayout) {
			val layout = itemView
			val size = portraitSize.sizeFor(itemView.resources, compact)
			// Square tiles get a ratio of 1 divided by the portrait size; for example, a size of 4
			// gives 0.25.
			layout.setRatio(1f / size)
		}
		// The highlight is applied after the branches, so it is set or cleared even when the item
		// is null.
		itemView.isSelected = position == selectedPosition
	}

	override fun bindPartial(holder: ViewHolder, position: Int, payloads: MutableList<Any>): Boolean {
		// An empty payload list returns false without touching the holder. Any payload refreshes
		// only the heart icon and the highlight, then returns true.
		if (payloads.isEmpty()) {
			return false
		}
		if (holder is ButtonItemViewHolder) {
			val cast: ButtonItemViewHolder = holder
			val stateProvider = BaseRadioApplication.instance
			val item = getItem(position) as StationItem?
			val isFavorite = FavoriteChecker.isFavorite(
				AppContainer.get().repository(), item)
			val resId = if (isFavorite) R.drawable.ic_heart else R.drawable.ic_heart_outline
			val button = cast.favoriteButton!!
			button.setImageResource(resId)
			button.visibility = View.VISIBLE
		}
		holder.itemView.isSelected = position == selectedPosition
		return true
	}

	override fun resetState() {
		// After a reset, the next binds start with no highlight and a new subtitle provider.
		selectedPosition = -1
		dataSource::class.java
		subtitleProvider = SubtitleProviderFactory.create()
	}

	fun refreshAll() {
		// Uses a payload, like the favorite click and updateSelection do, so every row can be
		// refreshed through bindPartial.
		notifyItemRangeChanged(0, itemCount, true)
	}

	fun updateSelection(isPlaying: Boolean, metadata: Playable?) {
		val prevPosition = selectedPosition
		var matchedPosition = -1
		// Nothing matches when playback has stopped, metadata is null or the list is empty;
		// otherwise the first StationElement whose mediaID matches wins.
		if (metadata != null && !items.isEmpty() && isPlaying) {
			for (i in items.indices) {
				val current = items[i]
				if (current is StationElement) {
					// Every StationElement must wrap a StationItem, or this cast throws.
					val station = current.station as StationItem
					val stationId = station.mediaID
					if (metadata.matches(stationId)) {
						matchedPosition = i
						break
					}
				}
			}
		}

		selectedPosition = matchedPosition

		// The old row is rebound without a payload to drop its highlight, and the new row with
		// one. For example, moving from row 2 to row 5 notifies 2 and then 5, while stopping
		// playback notifies only 2.
		if (prevPosition != -1) {
			notifyItemChanged(prevPosition)
		}
		if (selectedPosition != -1) {
			notifyItemChanged(selectedPosition, true)
		}
	}

	companion object {

		const val IMAGE_ITEM_ROW = 1
		const val BUTTON_ITEM_ROW = 2

	}
}
