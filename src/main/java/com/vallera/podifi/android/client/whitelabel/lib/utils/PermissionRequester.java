package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import java.io.File;

import kotlin.jvm.functions.Function1;
import logging.AppLogger;

/**
 * Takes the registration's membership photo with the camera once the camera permission is held.
 * The picture is written to the app's cache and handed on as an ImageFileProvider content Uri.
 */
public final class PermissionRequester {

    public final ComponentActivity activity;
    public final Object permissionManager;
    public final PermissionHelper helper;
    public final WhiteLabelApplication app;

    public PermissionRequester(ComponentActivity activity, Object permissionManager, WhiteLabelApplication app) {
        this.activity = activity;
        this.permissionManager = permissionManager;
        this.app = app;
        this.helper = new PermissionHelper((Object) app);
    }

    /**
     * Without the permission nothing happens. With it, the camera app is started and a taken
     * picture's Uri goes to the consumer.
     */
    public void onPermissionResult(Function1 consumer, boolean granted) {
        if (!granted || this.activity == null) {
            AppLogger.logger.debug("Camera permission not granted", new Object[0]);
            return;
        }
        File photoFile = new File(this.app.getCacheDir(), "membership_photo_" + System.currentTimeMillis() + ".jpg");
        Uri photoUri = FileProvider.getUriForFile(this.app, this.app.getPackageName() + ".fileprovider", photoFile);
        ActivityResultLauncher<Uri> launcher = PermissionHelper.registerOnce(this.activity.getActivityResultRegistry(), "takePhoto", new ActivityResultContracts.TakePicture(),
                taken -> {
                    if (Boolean.TRUE.equals(taken)) {
                        consumer.invoke(photoUri);
                    }
                });
        launcher.launch(photoUri);
    }
}
