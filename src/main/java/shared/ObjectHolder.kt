package shared

import android.content.Context
import com.tappx.a.A0_2

/**
 * Merged callback holder; the kind picks the role. Kind 15 is the application's billing unlock
 * listener: the store's answer whether the app-unlock purchase was made goes to the unlock
 * repository.
 */
class ObjectHolder(@JvmField val target: Any?, @JvmField val kind: Int) {

    fun I(unlocked: Boolean) {
        if (kind == 15) A0_2(target as Context).u(unlocked)
    }
}
