package tasks

import repository.SdkRepository
import sdk.Task

/** The SDK's known tasks, and the store where run times are kept. */
class TaskRepository(@JvmField val keyValueRepository: SdkRepository) {
    private val tasks = LinkedHashMap<Long, Task>()

    @Synchronized
    fun save(task: Task) {
        tasks[task.id] = task
    }

    @Synchronized
    fun getAllTasks(): List<Task> = tasks.values.toList()
}
