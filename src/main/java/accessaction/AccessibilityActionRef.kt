package accessaction

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/** An accessibility action by id (page left/right/up/down), without a label. */
class AccessibilityActionRef(@JvmField val id: Int) {
    val action = AccessibilityActionCompat(id, null)
}
