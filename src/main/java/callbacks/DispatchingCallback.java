/*
 * Answers a boolean permission result by handing it, along with the stored argument, to a
 * PermissionRequester.
 */
package callbacks;

import com.vallera.podifi.android.client.whitelabel.lib.utils.BooleanCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionRequester;

import kotlin.jvm.functions.Function1;

/**
 * Kind 14: the camera permission's answer goes to the PermissionRequester with the photo consumer.
 */
public final class DispatchingCallback implements BooleanCallback {

    public final int kind;
    public final Object target;
    /**
     * Passed on unchanged to onPermissionResult as its Function1.
     */
    public final Object argument;

    public DispatchingCallback(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void setActive(boolean granted) {
        switch (this.kind) {
            // The switch has only a default branch, so every kind takes this path.
            default:
                ((PermissionRequester) this.target).onPermissionResult((Function1) this.argument, granted);
                return;
        }
    }
}
