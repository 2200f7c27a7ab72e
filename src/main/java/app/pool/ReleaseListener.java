package app.pool;

/** Told when a pooled item is released or reset. */
public interface ReleaseListener {
    void onRelease();

    void onReset();
}
