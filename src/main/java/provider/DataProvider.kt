package provider

import android.media.MediaMetadataRetriever

/** Points a metadata retriever at a source; gives fresh lists to collect into. */
interface DataProvider {
    fun setDataSource(retriever: MediaMetadataRetriever?, source: Any?)
    fun newList(): Any
    fun construct(): Any
}
