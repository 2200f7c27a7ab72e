package app.decode;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Told when a decoded bitmap is ready. */
public interface DecodeCallback {
    void onBitmapReady(Bitmap bitmap, BitmapPool pool);
}
