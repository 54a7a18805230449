package searchlist

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import search.SearchResultsController

/** The controller of a full results list: starts as rows until the caller applies the layout choice. */
fun resultsSuggestionsController(context: Context, list: RecyclerView): SearchResultsController {
    list.layoutManager = LinearLayoutManager(context)
    return SearchResultsController(list)
}
