/*
 * Turns the suspending measurement API into calls that return ListenableFuture for callers that
 * cannot suspend. The file-level suppression lets the code use asListenableFuture from the
 * library's internal package. Each supported call launches a separate coroutine on the default
 * dispatcher.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.measurement2

import android.net.Uri
import android.view.InputEvent

import androidx.privacysandbox.ads.adservices.java.internal.asListenableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import com.google.common.util.concurrent.ListenableFuture

/**
 * Answers each call of the suspending measurement API with a future that a new coroutine completes.
 */
class MeasurementManager(api: androidx.privacysandbox.ads.adservices.measurement.MeasurementManager) {
    private val api: androidx.privacysandbox.ads.adservices.measurement.MeasurementManager = api

    /**
     * Every read starts a new query; the status is never cached.
     */
    val status: ListenableFuture<Int>
        get() {
            val query =
                CoroutineScope(Dispatchers.Default).async { api.getMeasurementApiStatus() }
            return query.asListenableFuture()
        }

    fun registerSource(
        attributionSource: Uri,
        event: InputEvent?
    ): ListenableFuture<Unit> {
        // A new scope is made per call; an exception from the suspend call completes the deferred
        // exceptionally, and the returned future reports it.
        return (CoroutineScope(Dispatchers.Default).async {
            api.registerSource(attributionSource, event)
        }).asListenableFuture()
    }

    fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        // Uses the same per-call scope as registerSource.
        return (CoroutineScope(Dispatchers.Default).async {
            api.registerTrigger(trigger)
        }).asListenableFuture()
    }

    fun deleteRegistrations(deletionRequest: androidx.privacysandbox.ads.adservices.measurement.DeletionRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebSource(request: androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebTrigger(request: androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }
}
