package app.utils

import android.view.LayoutInflater
import android.view.ViewGroup

/** The inflater for children of this view group, themed by its context. */
fun ViewGroup.inflaterFrom(): LayoutInflater = LayoutInflater.from(context)
