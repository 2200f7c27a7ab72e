/*
 * Turns the confirm and cancel answers of a prompt into photo actions for the registration screen
 * when kind is 0. Confirm first makes sure the camera permission is granted, then hands the
 * outcome to a UriResultHandler built with 1. Cancel registers and launches the system photo
 * picker limited to images, with a UriResultHandler built with 0 receiving the result. For any
 * other kind, owner is treated as a WhiteLabelNavigator: confirm does nothing and cancel shows the
 * welcome screen.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ActivityHost;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionRequester;

import kotlin.jvm.internal.Intrinsics;
import callbacks.DispatchingCallback;
import flow.WhiteLabelNavigator;
import results.DispatchingResultCallback;

public final class CameraPhotoActions implements ActionCallback {

    /**
     * Chooses the behaviour of both callbacks: 0 for the registration photo flow, any other value
     * for the welcome-screen fallback.
     */
    public final int kind;
    /**
     * A FragmentHolder when kind is 0, otherwise a WhiteLabelNavigator. It is cast on each call
     * rather than at construction, so a mismatched pair only fails, with a ClassCastException,
     * when a button is pressed.
     */
    public final Object owner;

    public CameraPhotoActions(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        switch (kind) {
            case 0:
                RegistrationFragment fragment = ((FragmentHolder) owner).fragment;
                PermissionRequester optinHelper = fragment.photoPermissionRequester;
                // The same handler type serves both paths. Only this argument differs: 1 here and
                // 0 in onCancel.
                UriResultHandler consumer = new UriResultHandler(
                        fragment,
                        1
                );
                // Dereferences optinHelper, so a null requester throws a NullPointerException here
                // before any permission work.
                optinHelper.getClass();
                // Ask for the camera permission first unless it has already been granted.
                if (!((PermissionHelper) optinHelper.helper).hasPermission("android.permission.CAMERA")) {
                    ActivityHost host = (ActivityHost) optinHelper.activity;
                    // Bundles the requester and the consumer into the callback that
                    // requestPermissions below reports to.
                    DispatchingCallback func = new DispatchingCallback(
                            14,
                            optinHelper,
                            consumer
                    );
                    // The host's result registry is needed to request the permission, so a null
                    // host throws here.
                    Intrinsics.checkNotNullParameter(host, "activityResultRegistryProvider");

                    PermissionHelper.requestPermissions(
                            ((WhiteLabelMainActivity) host).getActivityResultRegistry(),
                            func,
                            "android.permission.CAMERA"
                    );
                } else {
                    // When the permission is already granted, success is reported straight away
                    // with no system prompt.
                    optinHelper.onPermissionResult(consumer, true);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public final void onCancel() {
        switch (kind) {
            case 0:
                RegistrationFragment fragment = ((FragmentHolder) owner).fragment;
                PermissionRequester optinHelper = fragment.photoPermissionRequester;
                UriResultHandler consumer = new UriResultHandler(
                        fragment,
                        0
                );
                // Throws a NullPointerException here if the requester is null, before the picker
                // is registered.
                optinHelper.getClass();
                // Registers and launches the photo picker.
                androidx.activity.result.ActivityResultLauncher launcher = PermissionHelper.registerOnce(((WhiteLabelMainActivity) ((ActivityHost) optinHelper.activity)).getActivityResultRegistry(), "photoPicker", new androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia(), (androidx.activity.result.ActivityResultCallback) new DispatchingResultCallback(5, consumer));
                // ImageOnly limits the picker to still images and leaves out video.
                androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType action = androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
                androidx.activity.result.PickVisualMediaRequest.Builder requestBuilder = new androidx.activity.result.PickVisualMediaRequest.Builder();
                androidx.activity.result.PickVisualMediaRequest request = requestBuilder.setMediaType(action).build();
                launcher.launch(request);
                break;
            default:
                // With any kind other than 0, showing the welcome screen is the only cancel
                // behaviour.
                WhiteLabelNavigator navController = (WhiteLabelNavigator) owner;
                navController.showWelcome(true);
                break;
        }
    }

}
