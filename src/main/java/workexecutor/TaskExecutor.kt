/*
 * Short local name for WorkManager's TaskExecutor.
 */
package workexecutor

typealias TaskExecutor = androidx.work.impl.utils.taskexecutor.TaskExecutor
