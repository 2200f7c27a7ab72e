package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.AppLogger;
import com.facebook.appevents.AppEventsLogger;

/**
 * Creates an analytics logger: the events logger for kind 0, FirebaseAnalytics otherwise.
 */
public final class AnalyticsProviderFactory extends Lambda implements Function0
{
	public final OfferCardHelper contextSource;
	public final int kind;

	/**
	 * constructor call
	 * @param contextSource holder of the context
	 * @param kind which logger to create
	 */
	public AnalyticsProviderFactory(OfferCardHelper contextSource, int kind) {
		// Arity 0, matching Function0.
		super(0);
		this.kind = kind;
		this.contextSource = contextSource;
	}

	/**
	 * invoke()
	 * @return the created logger
	 */
	@Override
	public final Object invoke() {

		switch(kind) {
			case 0: {
				// An activation failure is only logged; the TrackerHolder is still created.
				try {
					// contextSource.owner must be a Context.
					Context context = (Context)this.contextSource.owner;
					Context applicationContext = context.getApplicationContext();
					// activateApp needs an Application. If the application context is not one,
					// activation is skipped.
					Application application = applicationContext instanceof Application ? (Application) applicationContext : null;
					if(application != null) {
						AppEventsLogger.activateApp(application, (String)null);
					}
				} catch (Exception e) {
					AppLogger.instance.error(e, "Exception thrown at AppEventsLogger.activateApp");
				}
				Context context = (Context)this.contextSource.owner;
				return AppEventsLogger.newLogger(context);
			}

			default: {
				FirebaseAnalytics analytics = FirebaseAnalytics.getInstance((Context)this.contextSource.owner);
				// Throws NullPointerException if getInstance returned null.
				Intrinsics.checkNotNullExpressionValue(analytics, "getInstance(...)");
				return analytics;
			}
		}
	}
}
