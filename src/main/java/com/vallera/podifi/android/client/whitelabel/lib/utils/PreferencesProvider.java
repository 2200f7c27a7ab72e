package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import kotlin.jvm.internal.Intrinsics;
import crypto.KeyParams;
import logging.AppLogger;
import security.EncryptedPrefs;
import security.KeyGenerator;
import security.MasterKeyBuilder;

public final class PreferencesProvider {

    public final WhiteLabelApplication application;

    public PreferencesProvider(WhiteLabelApplication application) {
        Intrinsics.checkNotNull(application, "application");
        this.application = application;
    }


    public final SharedPreferences getPreferences() {
        SharedPreferences encryptedPreferences = null;

        Context context = this.application;
        try {
            MasterKeyBuilder masterKeyBuilder = new MasterKeyBuilder(context);
            masterKeyBuilder.build();
            KeyParams keyParams;
            if (Build.VERSION.SDK_INT >= 23) {
                keyParams = KeyGenerator.createKeyParams(masterKeyBuilder);
            } else {
                keyParams = new KeyParams(null, masterKeyBuilder.keyAlias);
            }
            encryptedPreferences = EncryptedPrefs.create(context, context.getApplicationInfo().packageName + "_encrypted_shared_preferences", keyParams);
        } catch (Exception e) {
            AppLogger.logger.error(e, "Could not create preferences:");
        }


        if (encryptedPreferences == null) {
            SharedPreferences plainPreferences = context.getSharedPreferences(PreferencesProvider.class.getName(), Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(plainPreferences, "getSharedPreferences(...)");
            return plainPreferences;
        } else {
            return encryptedPreferences;
        }
    }
}
