package lists

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.MediaParser
import app.ui.list.StationListAdapter

/**
 * Builds the station list of a screen: the adapter sized by the app-wide list config, set on
 * [list] with a vertical layout (the adapter groups grid tiles into rows itself).
 */
object StationLists {

    @JvmStatic
    fun createAdapter(context: Context, list: RecyclerView): StationListAdapter {
        val listConfig = MediaParser.getInstance().getListConfig()
        // The station placeholder must resolve; a missing drawable throws here.
        val placeholder = checkNotNull(ContextCompat.getDrawable(context, STATION_PLACEHOLDER))
        val adapter = StationListAdapter(
            placeholder,
            listConfig.getColumnCount(),
            listConfig.getTitleStyle(),
            listConfig.getSubtitleStyle(),
            listConfig.getCardStyle()
        )
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        return adapter
    }

    private const val STATION_PLACEHOLDER = 2131231792
}
