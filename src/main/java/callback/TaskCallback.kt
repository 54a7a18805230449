package callback

import download.DownloadCallback
import model.Model
import model.ModelTask
import java.io.File

/** Hands a task its model once the task's rule file is there; a missing file leaves the task unready. */
class TaskCallback(private val kind: Int, private val task: ModelTask, private val model: Model) : DownloadCallback {

    override fun load(file: File) {
        if (file.exists()) {
            task.ruleFile = file
            task.model = model
        }
    }

    override fun toString(): String = "TaskCallback($kind, ${task.name})"
}
