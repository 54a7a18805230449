package actionmode

import android.view.Menu
import android.view.MenuItem
import menu.MenuBuilder

typealias ActionMode = androidx.appcompat.view.ActionMode

/** Callbacks of a contextual action mode; finishActionMode runs when the mode ends. */
interface ActionModeCallback {
    fun onCreateActionMode(mode: ActionMode, menu: MenuBuilder): Boolean
    fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean
    fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean
    fun finishActionMode(mode: ActionMode)
}
