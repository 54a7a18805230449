package activity

import android.os.Build
import androidx.activity.ComponentActivity

/** Activity that routes the system's predictive-back callbacks into its back dispatchers. */
open class BaseActivity : ComponentActivity() {
    fun addObserverForBackInvoker(dispatcher: BackDispatcher) {
        if (Build.VERSION.SDK_INT >= 33) dispatcher.setOnBackInvokedDispatcher(onBackInvokedDispatcher)
    }
}
