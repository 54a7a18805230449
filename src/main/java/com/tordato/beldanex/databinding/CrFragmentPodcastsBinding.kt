package com.tordato.beldanex.databinding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader

/** Views of cr_fragment_podcasts. */
class CrFragmentPodcastsBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val header: MainActivityDynamicHeader,
    @JvmField val progressBar: ProgressBar,
    @JvmField val rvPodcasts: RecyclerView,
    @JvmField val tvMessage: TextView
)
