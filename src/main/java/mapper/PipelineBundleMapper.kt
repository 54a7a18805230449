/*
 * Flattens a PipelineData into a Bundle: the pipeline id and task name go under the SDK's
 * intent-extra keys, and each schedule field goes under its own key_ name. Counts are stored as
 * ints; delays, periods and times are stored as longs.
 */
package mapper

import android.os.Bundle
import sdk.BundleMapper
import sdk.PipelineData

/** Pipeline data in the bundle layout the SDK's job service reads back. */
class PipelineBundleMapper : BundleMapper {
    override fun map(data: PipelineData): Bundle = Bundle().apply {
        putLong("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_ID", data.id)
        putString("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_TASK", data.name)
        val s = data.schedule
        putLong("key_initial_delay", s.initialDelay)
        putLong("key_repeat_period", s.repeatPeriod)
        putInt("key_repeat_count", s.repeatCount)
        putLong("key_last_successful_execution_time", s.lastSuccessfulExecutionTime)
        putLong("key_schedule_execution_time", s.scheduleExecutionTime)
        putInt("key_current_execution_count", s.currentExecutionCount)
    }
}
