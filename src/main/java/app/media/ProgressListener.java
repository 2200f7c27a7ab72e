package app.media;

/** Told of progress with a code and a value. */
public interface ProgressListener {
    void onProgress(int code, Object value);
}
