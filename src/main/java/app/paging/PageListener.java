package app.paging;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

/** Told when a load for a key completes. */
public interface PageListener {
    void onLoadCompleted(Key key, DiskCache.Writer writer);
}
