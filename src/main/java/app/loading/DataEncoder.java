package app.loading;

import com.bumptech.glide.load.Options;
import java.io.File;

/** Writes loaded data to a file. */
public interface DataEncoder {
    boolean encodeByteBufferToFile(Object data, File file, Options options);
}
