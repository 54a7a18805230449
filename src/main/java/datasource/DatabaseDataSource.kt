/*
 * Declares reads, inserts, updates and deletes of task and job-result records, each naming the
 * table it acts on. Reads return lists of untyped records, and deletes return an Int.
 */
package datasource

import android.content.ContentValues

/** Record storage of the tasks and their job results. */
interface DatabaseDataSource {
    fun getTasks(jobTable: JobResultsTable): ArrayList<Any?>
    fun getTasksById(jobTable: JobResultsTable, idList: List<String>, values: List<String>): ArrayList<Any?>
    fun deleteByIds(databaseTable: DatabaseTable, idList: List<String>): Int
    fun deleteByColumn(databaseTable: DatabaseTable, columnName: String, itemName: List<String>): Int
    fun updateRecord(databaseTable: DatabaseTable, contentValues: ContentValues, id: Long): Long
    fun queryRecords(databaseTable: DatabaseTable, columnName: List<String>, columnValues: List<String>): ArrayList<Any?>
    fun deleteAll(table: NamedTable): Int
    fun insert(databaseTable: DatabaseTable, contentValues: ContentValues)
    /**
     * The declared result is nullable, so a lookup that finds no row may return null.
     */
    fun fetchById(databaseTable: DatabaseTable, id: Long): Any?
    fun trimOld(jobTable: JobResultsTable, timeInMillis: Long): Int
}
