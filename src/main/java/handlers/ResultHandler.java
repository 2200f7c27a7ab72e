/*
 * A one-shot callback run when the rationale dialog is confirmed. The permission request goes
 * through the activity's ActivityResultRegistry, and its result goes to the Function1 held as
 * argument.
 */
package handlers;

import android.support.v4.media.b_2;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SimpleCallback;

import kotlin.jvm.functions.Function1;

import results.ActivityResultAdapter;

/**
 * Kind 13: the Bluetooth rationale dialog was confirmed, so the scan permission is requested and
 * its answer goes to the completion.
 */
public final class ResultHandler implements SimpleCallback {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ResultHandler(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onRefresh() {
        // target and argument are held as Object, so a ClassCastException is thrown here if target
        // is not a b_2, argument is not a Function1, or the controller's activity is not a
        // WhiteLabelMainActivity.
        b_2 permissionController = (b_2) this.target;
        ActivityResultAdapter resultAdapter = new ActivityResultAdapter(1, (Function1) this.argument);
        PermissionHelper.requestPermissions(((WhiteLabelMainActivity) permissionController.activity).getActivityResultRegistry(), resultAdapter, "android.permission.BLUETOOTH_SCAN");
    }
}
