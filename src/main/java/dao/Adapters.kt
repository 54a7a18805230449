package dao

import storage.Database

/** The insert statement of one entity (kind) on the database. */
class InsertAdapter(@JvmField val database: Database, @JvmField val kind: Int)

/** The update statement of one entity (kind) on the database. */
class UpdateAdapter(@JvmField val database: Database, @JvmField val kind: Int)

/** A statement (kind) that the DAO reuses for every call instead of compiling it again. */
class SharedStatement(@JvmField val database: Database, @JvmField val kind: Int)
