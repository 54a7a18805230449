package G6;

import android.media.MediaMetadataRetriever;

/** Points a metadata retriever at the media to read a video frame from. */
public interface z_2 {
    Object t(MediaMetadataRetriever retriever, Object input);
}
