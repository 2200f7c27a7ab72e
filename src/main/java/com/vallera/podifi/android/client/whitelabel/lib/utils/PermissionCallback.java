/*
 * Receives a permission-request result as a Kotlin one-argument function and runs the follow-up
 * step selected by kind against the owner object. invoke unboxes the Boolean result, passes it to
 * onResult and returns Unit. Depending on kind, the follow-up offers a prompt about a disabled
 * Bluetooth adapter, restarts beacon scanning and may show a one-time background-location
 * rationale, requests a location fix, or reports updated permissions. The last three then hand
 * control on through functions held by the owner.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.b_2;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

import kotlin.Unit;
import dispatch.DispatchedTask;
import flow.DialogResultCallback;
import flow.MainNavigator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.location.LocationProvider;
import support.ActivityPermissions;

import java.util.Arrays;

public final class PermissionCallback extends Lambda implements Function1 {
    // Selects which permission step this callback handles.
    public final int kind;
    public final b_2 owner;

    public PermissionCallback(b_2 owner, int i) {
        // super(1) declares the lambda's arity as one, matching Function1.
        super(1);
        this.kind = i;
        this.owner = owner;
    }

    public final void onResult(boolean granted) {
        switch (this.kind) {
            case 0:
                b_2 permissionController = this.owner;
                // The Bluetooth adapter is checked only when permission was denied and the owner's
                // b() returns false; the snackbar appears only if an adapter exists and is
                // switched off.
                if (!granted && !permissionController.b()) {
                    Object systemService = ((WhiteLabelApplication) permissionController.a).getSystemService("bluetooth");
                    // The instanceof test turns an unexpected or missing service into null instead
                    // of a ClassCastException.
                    BluetoothManager bluetoothManager = systemService instanceof BluetoothManager ? (BluetoothManager) systemService : null;
                    if (bluetoothManager != null) {
                        BluetoothAdapter adapter = bluetoothManager.getAdapter();
                        if (adapter != null && !adapter.isEnabled()) {
                            UiUtils.showSnackbar(AppUtils.getThemeString((WhiteLabelApplication) permissionController.a, 2131951663), ((WhiteLabelMainActivity) permissionController.b).getCurrentView(), AppUtils.getThemeString((WhiteLabelApplication) permissionController.a, 2131951757), new PermissionClickListener(permissionController, 1));
                        }
                    }
                }
                return;
            case 1:
                b_2 permissionController2 = this.owner;
                if (granted) {
                    BeaconScanningService beaconScanningService = ((WhiteLabelApplication) permissionController2.a).beaconService;
                    if (beaconScanningService != null) {
                        Handler handler = beaconScanningService.scanHandler;
                        // Removing any pending message 1 before sending a new one keeps repeated
                        // grants from stacking up queued requests in the scan handler.
                        handler.removeMessages(1);
                        handler.sendMessage(Message.obtain(handler, 1));
                    }
                }
                Function1 completion = (Function1) permissionController2.g;
                // The rationale path needs API 30 or later, a boolean resource that is set, a
                // positive "locationRadius" setting, background location not yet held, and the
                // system reporting that a rationale should be shown.
                if (PlatformUtils.sdkInt >= 30 && ((WhiteLabelApplication) permissionController2.a).getResources().getBoolean(2131034117) && ((WhiteLabelApplication) permissionController2.a).settingsStore.getSettings().prefs.getInt("locationRadius", 0) > 0) {
                    PermissionHelper checker = ((WhiteLabelApplication) permissionController2.a).permissionHelper;
                    if ((PlatformUtils.sdkInt >= 29 ? !checker.hasPermission("android.permission.ACCESS_BACKGROUND_LOCATION") : !checker.hasLocationPermission()) && PlatformUtils.sdkInt >= 29 && ActivityPermissions.shouldShowRationale((WhiteLabelMainActivity) permissionController2.b, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        AppPreferences appPreferences = ((WhiteLabelApplication) permissionController2.a).appPreferences;
                        String str = AppPreferences.backgroundLocationRationaleShown;
                        // A stored preference flag limits the rationale dialog to a single
                        // showing; the flag is written right after the dialog is requested.
                        if (!appPreferences.prefs.getBoolean(str, false)) {
                            WhiteLabelApplication application = (WhiteLabelApplication) permissionController2.a;
                            String themeString = AppUtils.getThemeString(application, 2131951654);
                            // The system's label for the background-location option exists only
                            // from API 30; below that, an empty string fills the format argument.
                            String obj2 = PlatformUtils.sdkInt >= 30 ? ((WhiteLabelApplication) permissionController2.a).getPackageManager().getBackgroundPermissionOptionLabel().toString() : "";
                            String format = String.format(AppUtils.getThemeString(application, 2131951653), Arrays.copyOf(new Object[]{obj2}, 1));
                            ((MainNavigator) permissionController2.c).showSingleChoiceDialog(new PermissionRequestCallbacks(permissionController2), themeString, format, AppUtils.getThemeString(application, 2131951655), true, true, DialogResultCallback.BACKGROUND_LOCATION_RATIONALE);
                            ((WhiteLabelApplication) permissionController2.a).appPreferences.prefs.edit().putBoolean(str, true).apply();
                            // The completion receives true only when the dialog was shown here;
                            // every other path falls through to false.
                            completion.invoke(Boolean.TRUE);
                            return;
                        }
                    }
                }
                completion.invoke(Boolean.FALSE);
                return;
            case 2:
                b_2 permissionController3 = this.owner;
                if (granted) {
                    LocationProvider locationProvider = ((WhiteLabelApplication) permissionController3.a).locationProvider;
                    // When permission is granted, a location request is issued; the owner's m is
                    // called with its e function in either case.
                    locationProvider.requestLocation(new DispatchedTask(locationProvider, 5));
                }
                permissionController3.m((Function1) permissionController3.e);
                return;
            default:
                b_2 permissionController4 = this.owner;
                ((WhiteLabelApplication) permissionController4.a).onPermissionsUpdated();
                permissionController4.k((Function1) permissionController4.f);
                return;
        }
    }

    @Override // functions.UnaryFunction
    public final Object invoke(Object obj) {
        // The argument must be a Boolean; any other type fails the cast before onResult runs.
        Unit unit = Unit.INSTANCE;
        onResult(((Boolean) obj).booleanValue());
        return unit;
    }
}
