package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date text the app's tables store ("2026-12-16T08:30:00", local time, so it sorts as text). */
object DateFormats {
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

    @JvmStatic
    fun now(): Date = Date()

    /** "" for no date. */
    @JvmStatic
    fun format(date: Date?): String = if (date == null) "" else SimpleDateFormat(PATTERN, Locale.US).format(date)
}
