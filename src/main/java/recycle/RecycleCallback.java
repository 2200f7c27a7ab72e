package recycle;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

/**
 * Handles the messages that ServiceHolder.flush posts: message 1 carries a Resource to recycle.
 */
public final class RecycleCallback implements Handler.Callback {
    public final int type;

    public RecycleCallback(int type) {
        this.type = type;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            ((Resource) message.obj).recycle();
            return true;
        }
        return false;
    }
}
