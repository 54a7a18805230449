package modelfiles

import com.facebook.appevents.ml.ModelManager
import java.io.File

/** The downloaded rule file of the app-event prediction model, when one is on disk. */
object RuleFileStore {

    @JvmStatic
    fun getRuleFile(): File? = ModelManager.getRuleFile(ModelManager.Task.MTML_APP_EVENT_PREDICTION)
}
