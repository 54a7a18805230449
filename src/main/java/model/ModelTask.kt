package model

import java.io.File

/** A task run on a model (e.g. event suggestion): which model version, its rule file and where to get it. */
class ModelTask(@JvmField val name: String, @JvmField val version: Int, @JvmField val ruleUrl: String?) {
    /** Set once the model and the rule file are ready. */
    @Volatile
    var model: Model? = null

    @Volatile
    var ruleFile: File? = null
}
