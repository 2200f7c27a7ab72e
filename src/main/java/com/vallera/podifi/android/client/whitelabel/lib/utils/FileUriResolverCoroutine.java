/*
 * Coroutine body that downloads the url in request.data through Glide's download-only path and
 * turns the resulting File into a content Uri with FileProvider. It never suspends: invokeSuspend
 * blocks on the Glide future, so it needs a background dispatcher. Any failure yields null, and
 * the future target is cleared afterward whether the download succeeded or not.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class FileUriResolverCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ModelBundleWrapper request;
    public final OfferCardHelper helper;

    public FileUriResolverCoroutine(OfferCardHelper offerCardHelper, ModelBundleWrapper modelBundleWrapper, Continuation continuation) {
        super(2, continuation);
        this.helper = offerCardHelper;
        this.request = modelBundleWrapper;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FileUriResolverCoroutine(this.helper, this.request, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke copies the lambda through create so that the body runs on a fresh instance
        // bound to the given continuation.
        return ((FileUriResolverCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure. Otherwise that value is ignored.
        kotlin.ResultKt.throwOnFailure(obj);
        Uri uri = null;
        ModelBundleWrapper modelBundleWrapper = this.request;
        // A null request gives a null url, which is still handed to Glide.
        String str = modelBundleWrapper != null ? (String) modelBundleWrapper.data : null;
        OfferCardHelper offerCardHelper = this.helper;
        // owner is cast to Context at each use, so it must be a Context.
        Object obj2 = offerCardHelper.owner;
        com.bumptech.glide.request.FutureTarget futureTarget = null;
        try {
            com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(((Context) obj2).getApplicationContext()).downloadOnly().load(str);
            requestBuilder.getClass();
            futureTarget = requestBuilder.submit();
            // Blocks the calling thread until the download finishes or fails.
            File file = (File) futureTarget.get();
            if (file != null) {
                Object dispatcherHolder = offerCardHelper.helper;
                Context applicationContext = ((Context) obj2).getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // The authority is the package name plus ".fileprovider". For example, the package
                // "com.example.app" gives "com.example.app.fileprovider". It must match a declared
                // provider, or getUriForFile throws.
                String str2 = ((Context) obj2).getApplicationContext().getPackageName() + ".fileprovider";
                dispatcherHolder.getClass();
                Intrinsics.checkNotNullParameter(str2, "authority");
                uri = androidx.core.content.FileProvider.getUriForFile(applicationContext, str2, file);
            }
            return uri;
        } catch (Exception unused) {
            return null;
        } finally {
            // Runs on every path, so Glide's request is always released once it has been
            // submitted.
            if (futureTarget != null) {
                com.bumptech.glide.Glide.with(((Context) obj2).getApplicationContext()).clear(futureTarget);
            }
        }
    }
}
