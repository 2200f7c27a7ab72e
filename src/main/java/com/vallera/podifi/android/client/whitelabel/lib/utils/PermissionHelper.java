/*
 * Holds one untyped context object and, depending on the method called, treats it as an Android
 * Context for permission checks, as a DialogManager for restoring a view after a dialog, or as a
 * ModelUtils$OpeningHoursBundler for day-by-day opening hours. Each method casts context itself,
 * so a caller must construct the helper with the type that the methods it will use expect; a
 * mismatch surfaces as a ClassCastException at call time. The static requestPermissions and
 * registerOnce launch a one-shot multiple-permission request through an ActivityResultRegistry.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.sdk.model.OpeningHours;

import kotlin.collections.ArraysKt;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import support.ResultCallbackAdapter;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public final class PermissionHelper implements OpeningHours {
    public final Object context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public PermissionHelper(WhiteLabelApplication whiteLabelApplication) {
        this.context = whiteLabelApplication;
    }

    public PermissionHelper(Object context) {
        this.context = context;
    }

    public static void requestPermissions(ActivityResultRegistry registry, BooleanCallback booleanCallback, final String... permissions) {
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        // permissions[0] is needed to build the key, so an empty list is handled first; otherwise
        // the launch copies the varargs into a fresh String array.
        if (permissions.length == 0) {
            // The callback is set active at once, and nothing is registered or launched.
            booleanCallback.setActive(true);
        } else {
            // The request key combines the first permission with a random suffix.
            registerOnce(registry, String.format("%s-%s", Arrays.copyOf(new Object[]{permissions[0], UUID.randomUUID()}, 2)), contract,
                    new ResultCallbackAdapter(booleanCallback, 28)).launch((String[]) ((Collection) ArraysKt.toList(permissions)).toArray(new String[0]));
        }
    }

    /**
     * Registers a launcher that unregisters itself when its result arrives, so the registry keeps
     * neither the registration nor the callback after it.
     */
    public static <I, O> ActivityResultLauncher<I> registerOnce(final ActivityResultRegistry registry, final String key,
            final ActivityResultContract<I, O> contract, final ActivityResultCallback<O> callback) {
        // The lambda is created before register returns the launcher, so a one-element array lets
        // the lambda reach it; by the time a result arrives, launcher[0] is already set.
        final ActivityResultLauncher<I>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = registry.register(key, contract, result -> {
            // Unregistering before delivering the result means that even a callback that throws
            // leaves the registration removed.
            launcher[0].unregister();
            callback.onActivityResult(result);
        });
        return launcher[0];
    }

    public boolean hasBluetoothScanPermission() {
        // Below API 31 there is no BLUETOOTH_SCAN runtime permission, so the check passes without
        // asking.
        if (PlatformUtils.sdkInt < 31 || hasPermission("android.permission.BLUETOOTH_SCAN")) {
            return true;
        }
        return false;
    }

    public boolean hasLocationPermission() {
        // Returns true when hasRuntimePermissions is false, or when either coarse or fine location
        // is granted; one of the two is enough.
        if (!PlatformUtils.hasRuntimePermissions() || hasPermission("android.permission.ACCESS_COARSE_LOCATION") || hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            return true;
        }
        return false;
    }

    public boolean hasPermission(String permission) {
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a held permission and -1
        // otherwise.
        return ContextCompat.checkSelfPermission((Context) this.context, permission) == 0;
    }

    public void showLowerDialogView(String str) {
        DialogManager dialogManager = (DialogManager) this.context;
        // Only the "lower_dialog" style, compared ignoring case, dismisses the named dialog; the
        // fragment view is restored in either case.
        if (dialogManager.dialogStyle.equalsIgnoreCase("lower_dialog")) {
            dialogManager.dismissDialog(str);
        }
        WhiteLabelMainActivity whiteLabelMainActivity = dialogManager.activity;
        Fragment fragment = whiteLabelMainActivity.getSupportFragmentManager().findFragmentById(2131362228);
        View view = null;
        // The fragment or its view may be absent; in that case both null checks skip the view
        // updates, leaving only the handler call.
        if (fragment != null) {
            view = fragment.getView();
        }
        if (view != null) {
            // 0 is View.VISIBLE and 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, so the view is shown and
            // reachable by accessibility services again.
            view.setVisibility(0);
        }
        if (view != null) {
            view.setImportantForAccessibility(1);
        }
        whiteLabelMainActivity.getForwardingHandler().setAccessibilityImportance(0);
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHours
    public List getBankHolidays() {
        ModelUtils$OpeningHoursBundler openingHoursBundler = (ModelUtils$OpeningHoursBundler) this.context;
        // Each day getter passes the bundler and a day key such as "ot.fri" to getBundlesFor; only
        // the key differs between them.
        return ModelUtils$OpeningHoursBundler.getBundlesFor(openingHoursBundler, "ot.ban");
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHours
    public List getFriday() {
        ModelUtils$OpeningHoursBundler openingHoursBundler = (ModelUtils$OpeningHoursBundler) this.context;
        return ModelUtils$OpeningHoursBundler.getBundlesFor(openingHoursBundler, "ot.fri");
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHours
    public List getMonday() {
        ModelUtils$OpeningHoursBundler openingHoursBundler = (ModelUtils$OpeningHoursBundler) this.context;
        return ModelUtils$OpeningHoursBundler.getBundlesFor(openingHoursBundler, "ot.mon");
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHours
    public List getSaturday() {
        ModelUtils$OpeningHoursBundler openingHoursBundler = (ModelUtils$OpeningHoursBundler) this.context;
        return ModelUtils$OpeningHoursBundler.getBundlesFor(openingHoursBundler, "ot.sat");
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHours
    public List getSunday() {
        ModelUtils$OpeningHoursBundler openingHoursBundler = (ModelUtils$OpeningHoursBundler) this.context;
        return ModelUtils$OpeningHoursBundler.getBundlesFor(openingHoursBundler, "ot.sun");
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHours
    public List getThursday() {
        ModelUtils$OpeningHoursBundler openingHoursBundler = (ModelUtils$OpeningHoursBundler) this.context;
        return ModelUtils$OpeningHoursBundler.getBundlesFor(openingHoursBundler, "ot.thu");
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHours
    public List getTuesday() {
        ModelUtils$OpeningHoursBundler openingHoursBundler = (ModelUtils$OpeningHoursBundler) this.context;
        return ModelUtils$OpeningHoursBundler.getBundlesFor(openingHoursBundler, "ot.tue");
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHours
    public List getWednesday() {
        // As with the other days, the context must be an opening-hours bundler or this cast
        // throws.
        ModelUtils$OpeningHoursBundler openingHoursBundler = (ModelUtils$OpeningHoursBundler) this.context;
        return ModelUtils$OpeningHoursBundler.getBundlesFor(openingHoursBundler, "ot.wed");
    }
}
