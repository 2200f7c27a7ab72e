package results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Kind 21: the result of the request to switch Bluetooth on. Scanning picks the adapter's state up
 * by itself, so the result starts nothing further.
 */
public final class InsetsListener implements ActivityResultCallback<ActivityResult> {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
    }
}
