package support;

import androidx.activity.result.ActivityResultCallback;

import com.vallera.podifi.android.client.whitelabel.lib.utils.BooleanCallback;

import java.util.Map;

/**
 * Kind 28: the answer of a multiple-permission request goes to the callback as one flag, true only
 * when every requested permission was granted.
 */
public final class ResultCallbackAdapter implements ActivityResultCallback<Map<String, Boolean>> {
    public final BooleanCallback callback;
    public final int kind;

    public ResultCallbackAdapter(BooleanCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> result) {
        boolean granted = true;
        for (Boolean value : result.values()) {
            if (!Boolean.TRUE.equals(value)) {
                granted = false;
            }
        }
        this.callback.setActive(granted);
    }
}
