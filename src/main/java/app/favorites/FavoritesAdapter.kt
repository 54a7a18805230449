/*
 * Shows a list of Favorite items in a RecyclerView, one card per item. onCreateViewHolder inflates
 * the card layout, looks up six child views by id and wraps them in a binding inside a
 * FavoriteViewHolder. onBindViewHolder fills the title and subtitle from the item's selectable,
 * loads its image through Picasso over a placeholder, and attaches click and touch listeners.
 * Callers replace items and subtitleFormat from outside and must then notify the adapter
 * themselves.
 */
package app.favorites

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.tappx.a.A0_2

import app.subtitles.SubtitleProviderFactory

import gestures.TouchListenerFactory

import listeners.ClickListenerFactory

import media.playlist.PlaylistParsers

import ui.UiUtils

import userselected.Favorite

import viewlookup.ViewFinder

class FavoritesAdapter(context: Context, val userActions: A0_2) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val resources = SubtitleProviderFactory
    /**
     * The !! makes construction fail at once if the placeholder drawable cannot be loaded.
     */
    val placeholder: Drawable = UiUtils.getDrawable(context, 2131231792)!!
    var items = ArrayList<Favorite>()
    var subtitleFormat = SubtitleProviderFactory.create()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as FavoriteViewHolder
        val favorite = items[position]
        val subtitleFormat = subtitleFormat
        val placeholder = placeholder
        val binding = holder.binding
        (binding.i as TextView).text = favorite.selectable.getTitle()
        (binding.h as TextView).text = favorite.selectable.getSubTitle(subtitleFormat)
        val picasso = Picasso.get()
        val image = binding.g as ImageView
        // Cancelling any pending load for this reused ImageView keeps an older row's image from
        // landing here after recycling.
        picasso.cancelRequest(image)
        image.setImageDrawable(placeholder)
        // An empty URL leaves only the placeholder, since Picasso rejects an empty path.
        if (favorite.selectable.getImageURL().isNotEmpty()) {
            picasso.load(favorite.selectable.getImageURL()).placeholder(placeholder).into(image)
        }
        // The listeners are rebuilt on each bind so they capture this row's holder and selectable.
        val clickListener = ClickListenerFactory(10, holder, favorite.selectable)
        (binding.d as ImageButton).setOnClickListener(clickListener)
        val touchListener = TouchListenerFactory(holder, 8)
        (binding.f as ImageView).setOnTouchListener(touchListener)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = PlaylistParsers.layoutInflaterFrom(viewGroup)
        val view = inflater.inflate(2131558491, viewGroup, false)
        // Each required child is looked up in turn, and the first missing one throws with its
        // resource name, so a layout mismatch shows in the message.
        val button = ViewFinder.findChildViewById(2131362161, view) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362161))
        val imageView = ViewFinder.findChildViewById(2131362188, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362188))
        val imageView2 = ViewFinder.findChildViewById(2131362343, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362343))
        val textView = ViewFinder.findChildViewById(2131363022, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363022))
        val textView2 = ViewFinder.findChildViewById(2131363084, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363084))
        val linearLayout = ViewFinder.findChildViewById(2131363086, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363086))
        val binding = Ja.b_2(view as CardView, button, imageView, imageView2, textView, textView2, 17)
        return FavoriteViewHolder(binding, userActions)
    }
}
