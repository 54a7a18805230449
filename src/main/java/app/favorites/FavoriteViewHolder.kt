/*
 * Holds a favorite row's binding, whose c view is the CardView root, plus userActions.
 */
package app.favorites

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.tappx.a.A0_2

class FavoriteViewHolder(val binding: Ja.b_2, val userActions: A0_2) : RecyclerView.ViewHolder(binding.c as CardView)
