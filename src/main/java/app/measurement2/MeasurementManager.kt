package app.measurement2

import android.net.Uri
import android.view.InputEvent

import a9.G_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import T2.o_2

/**
 * The constructor takes a w0.b_2 but stores it as o_2, so the argument must also be an o_2.
 */
class MeasurementManager(api: w0.b_2) {
    private val api: o_2 = api

    val status: j5.a_2
        get() {
            // Each read starts a fresh query on Dispatchers.Default; nothing is cached between
            // reads.
            val query =
                CoroutineScope(Dispatchers.Default).async { api.q() }
            return G_2.b(query)
        }

    fun registerSource(
        attributionSource: Uri,
        event: InputEvent?
    ): j5.a_2 {
        // A new scope is built per call, so registrations share no Job and one failing cannot
        // cancel another.
        return G_2.b(CoroutineScope(Dispatchers.Default).async {
            api.I(attributionSource, event)
        })
    }

    fun registerTrigger(trigger: Uri): j5.a_2 {
        return G_2.b(CoroutineScope(Dispatchers.Default).async {
            api.J(trigger)
        })
    }

    fun deleteRegistrations(deletionRequest: w0.a_2): j5.a_2 {
        throw NullPointerException()
    }

    fun registerWebSource(request: w0.c_2): j5.a_2 {
        throw NullPointerException()
    }

    fun registerWebTrigger(request: w0.d_2): j5.a_2 {
        throw NullPointerException()
    }
}
