package sql

import dao.Property
import org.greenrobot.greendao.internal.SqlUtils

object SqlHelper {
    /** Appends the quoted column, prefixed with the table alias when there is one. */
    @JvmStatic
    fun appendProperty(builder: StringBuilder, tablePrefix: String?, property: Property): StringBuilder =
        SqlUtils.appendProperty(builder, tablePrefix, property)
}
