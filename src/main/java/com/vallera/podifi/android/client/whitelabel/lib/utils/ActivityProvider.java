/*
 * Holds one Activity, checked for null at construction, in a public final field for other code to
 * read.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityProvider {
    public final Activity activity;

    public ActivityProvider(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }
}
