package com.tordato.beldanex.screens.world.filterlist

/** The filter list's navigation arguments: a genre id, a country id (either may be null) and the list's name. */
data class WorldPlayablesFilterListFragmentArgs(val argGenreId: String?, val argCountryId: String?, val argName: String)
