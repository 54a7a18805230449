package pager

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** The list inside a pager that holds its pages. */
class PagerRecyclerView(context: Context) : RecyclerView(context)
