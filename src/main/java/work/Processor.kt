/*
 * Short local names for WorkManager's Processor and its StartStopToken; WorkSpecId also names
 * StartStopToken.
 */
package work

typealias Processor = androidx.work.impl.Processor
typealias WorkSpecId = androidx.work.impl.StartStopToken
