package notifwidget

/**
 * The notification widget's setup: [scheduleDelay] (-1 = no schedule) and, per slot, the sorts
 * tried in order to fill it.
 */
data class NotificationWidgetConfig(val scheduleDelay: Int, val positions: List<List<Any>>)
