package app.disk;

import com.bumptech.glide.load.Key;
import java.io.File;

/** Finds the cached file for a key. */
public interface DiskStore {
    File getCacheFile(Key key);
}
