package model

/** A row of a list screen that the user can play, pick and mark as favourite. */
interface ListItem : Playable
