package results;

import com.vallera.podifi.android.client.whitelabel.lib.utils.BooleanCallback;

/**
 * Kind 21: the answer to the background location request. The request itself is the step; its
 * answer starts nothing further.
 */
public final class PermissionCallback implements BooleanCallback {
    public final int kind;

    public PermissionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void setActive(boolean granted) {
    }
}
