/*
 * Supplies the app's SharedPreferences store. It prefers an encrypted store keyed by an
 * AES-256-GCM master key and falls back to a plain private preferences file when the encrypted
 * store cannot be created. Each call to getPreferences builds the key and the store again rather
 * than caching them.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import kotlin.jvm.internal.Intrinsics;
import androidx.security.crypto.MasterKey;
import logging.AppLogger;
import androidx.security.crypto.EncryptedSharedPreferences;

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
            MasterKey.Builder masterKeyBuilder = new MasterKey.Builder(context);
            masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            MasterKey keyParams;
            if (Build.VERSION.SDK_INT >= 23) {
                keyParams = masterKeyBuilder.build();
            } else {
                keyParams = masterKeyBuilder.build();
            }
            // The encrypted file name is derived from the package name, so a package "a.b" uses
            // the file "a.b_encrypted_shared_preferences". Preference keys are encrypted with
            // AES256_SIV and values with AES256_GCM.
            encryptedPreferences = EncryptedSharedPreferences.create(context, context.getApplicationInfo().packageName + "_encrypted_shared_preferences", keyParams, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            // Any failure while building the master key or opening the encrypted file is logged
            // and swallowed. This leaves encryptedPreferences null, so the plain fallback below is
            // returned and the method never returns null.
            AppLogger.logger.error(e, "Could not create preferences:");
        }


        if (encryptedPreferences == null) {
            // The fallback file is named after this class's fully qualified name, separate from
            // the encrypted file, so values written to one store are not visible through the
            // other.
            SharedPreferences plainPreferences = context.getSharedPreferences(PreferencesProvider.class.getName(), Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(plainPreferences, "getSharedPreferences(...)");
            return plainPreferences;
        } else {
            return encryptedPreferences;
        }
    }
}
