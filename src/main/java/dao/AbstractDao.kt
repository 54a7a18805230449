/*
 * Gives short in-package names to greenDAO's DAO and property types.
 */
package dao

typealias AbstractDao = org.greenrobot.greendao.AbstractDao<*, *>
typealias Property = org.greenrobot.greendao.Property
