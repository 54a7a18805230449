package com.criteo.publisher

import com.criteo.publisher.model.CdbResponseSlot

/** Told how a bid request ended: a slot won, or no bid. */
interface a_2 {
    fun onSlotLoaded(cdbResponseSlot: CdbResponseSlot?)

    fun onNoBid()
}
