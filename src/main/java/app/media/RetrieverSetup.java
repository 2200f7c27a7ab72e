package app.media;

import android.media.MediaMetadataRetriever;

/** Points a retriever at its data source. */
public interface RetrieverSetup {
    void setDataSourceFromDescriptor(MediaMetadataRetriever retriever, Object source);
}
