package com.tordato.beldanex.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

/** Views of cr_fragment_podcast_detail. */
class CrFragmentPodcastDetailBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val layoutInfo: LinearLayout,
    @JvmField val ivCover: ImageView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val rvEpisodes: RecyclerView,
    @JvmField val toolbar: Toolbar,
    @JvmField val tvTitle: TextView,
    @JvmField val tvDescription: TextView
)
