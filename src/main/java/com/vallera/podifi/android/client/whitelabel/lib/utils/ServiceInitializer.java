package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.functions.Function0;

/**
 * ServiceInitializer
 *
 * Builds, on first use, one of the analytics services of an OfferCardHelper from its context:
 * kind 1 the FirebaseAnalytics instance, kind 0 the Facebook AppEventsLogger.
 */
public final class ServiceInitializer implements Function0<Object> {
    public final OfferCardHelper helper;
    public final int kind;

    public ServiceInitializer(OfferCardHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Context context = (Context) helper.owner;
        if (kind == 1) {
            return FirebaseAnalytics.getInstance(context);
        }
        return AppEventsLogger.newLogger(context);
    }
}
