/*
 * Parses xs:dateTime text into epoch milliseconds with one regex: the fields are set on a cleared
 * GMT calendar, then any zone offset is subtracted.
 */
package media

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

object MediaUtil {
    private val XS_DATE_TIME = Regex(
        "(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)(\\.(\\d+))?([Zz]|(([+-])(\\d\\d):?(\\d\\d)))?"
    )

    /** Parses an xs:dateTime ("2024-05-01T10:00:00.250+02:00") to milliseconds since the epoch. */
    @JvmStatic
    fun parseDateTime(value: String?): Long {
        // Null or nonmatching text throws IOException.
        val m = XS_DATE_TIME.matchEntire(value?.trim() ?: "")
            ?: throw java.io.IOException("Invalid date/time format: $value")
        val g = m.groupValues
        // Without a zone designator the time is taken as UTC.
        var offsetMinutes = 0
        if (g[10].isNotEmpty()) {
            // "+02:30" gives 150 minutes; "-05:00" gives -300.
            offsetMinutes = g[12].toInt() * 60 + g[13].toInt()
            if (g[11] == "-") offsetMinutes = -offsetMinutes
        }
        val calendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        calendar.clear()
        calendar.set(g[1].toInt(), g[2].toInt() - 1, g[3].toInt(), g[4].toInt(), g[5].toInt(), g[6].toInt())
        if (g[8].isNotEmpty()) {
            // Fraction digits become truncated milliseconds: ".250" gives 250, ".5" gives 500,
            // ".1239" gives 123.
            calendar.set(Calendar.MILLISECOND, ("0." + g[8]).toBigDecimal().movePointRight(3).toInt())
        }
        // Subtracting the offset turns local time into UTC: 10:00+02:00 becomes 08:00Z.
        return calendar.timeInMillis - offsetMinutes * 60_000L
    }
}
