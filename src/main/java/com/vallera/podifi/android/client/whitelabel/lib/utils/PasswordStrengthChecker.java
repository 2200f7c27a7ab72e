/*
 * Wraps a single Zxcvbn instance, created with the checker and reused for each estimate.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;

import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;

/**
 * Scores a password from 0 (weakest) to 4 with zxcvbn.
 */
public final class PasswordStrengthChecker {

    public final Context context;
    public final Zxcvbn zxcvbn = new Zxcvbn();

    public PasswordStrengthChecker(Context context) {
        this.context = context;
    }

    public Strength estimatePasswordStrength(CharSequence password) {
        // A null password is rejected up front with IllegalArgumentException rather than passed to
        // zxcvbn.
        if (password == null) {
            throw new IllegalArgumentException("Password is null.");
        }
        return zxcvbn.measure(password);
    }
}
