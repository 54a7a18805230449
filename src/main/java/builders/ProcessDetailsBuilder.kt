/*
 * Callers set the four nullable properties in any order and then call build; build collects every
 * unset name so that one IllegalStateException reports them all, not just the first.
 */
package builders

import model.ProcessDetails

/** Collects the fields of a [ProcessDetails]; [build] fails while one is still unset. */
class ProcessDetailsBuilder {
    var processName: String? = null
    var pid: Int? = null
    var importance: Int? = null
    var defaultProcess: Boolean? = null

    fun build(): ProcessDetails {
        // With only pid set, the message is "Missing required properties: processName importance
        // defaultProcess".
        val missing = listOfNotNull(
            "processName".takeIf { processName == null },
            "pid".takeIf { pid == null },
            "importance".takeIf { importance == null },
            "defaultProcess".takeIf { defaultProcess == null },
        )
        check(missing.isEmpty()) { "Missing required properties: " + missing.joinToString(" ") }
        return ProcessDetails(processName!!, pid!!, importance!!, defaultProcess!!)
    }
}
