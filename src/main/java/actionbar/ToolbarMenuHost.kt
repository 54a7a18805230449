package actionbar

import android.view.Window
import androidx.appcompat.widget.Toolbar

/**
 * An action bar drawn by a Toolbar: the decor that wraps the toolbar, and the window callback that
 * its menu reports panel opens and closes to.
 */
class ToolbarMenuHost(@JvmField val decorToolbar: ToolbarDecor, @JvmField val windowCallback: Window.Callback)

/** The Toolbar standing in for the window decor's action bar. */
class ToolbarDecor(@JvmField val toolbar: Toolbar)
