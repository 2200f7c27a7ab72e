/*
 * Implements z2_2 by forwarding each call to an e0_2 delegate. Write-style calls wrap their
 * arguments in a task object and pass it to delegate.e. Read-style calls also pass a fresh P_2
 * result holder, then call E on it and convert the answer to the expected type with P_2.F. d, e
 * and m instead call delegate methods directly.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.P_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.i0_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.measurement.p0_2;

import h4.z2_2;

import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AppMeasurementBridge implements z2_2 {

    public final e0_2 delegate;

    public AppMeasurementBridge(e0_2 delegate) {
        this.delegate = delegate;
    }

    @Override // h4.z2_2
    public final void b(String name) {
        e0_2 sdk = this.delegate;
        // getClass() throws NullPointerException when the delegate is null, before any task is
        // handed to e.
        sdk.getClass();
        // b and g build the same j0_2 task and differ only in its last argument, 1 here and 0 in
        // g.
        sdk.e(new j0_2(sdk, name, 1));
    }

    @Override // h4.z2_2
    public final String c() {
        e0_2 sdk = this.delegate;
        sdk.getClass();
        P_2 result = new P_2();
        sdk.e(new k0_2(sdk, result, 0));
        // This read passes 50 to E, while h, i, k and a pass 500.
        return (String) P_2.F(result.E(50L), String.class);
    }

    @Override // h4.z2_2
    public final Map d(String origin, String name, boolean flag) {
        return this.delegate.d(origin, name, flag);
    }

    @Override // h4.z2_2
    public final int e(String origin) {
        return this.delegate.a(origin);
    }

    @Override // h4.z2_2
    public final void f(Bundle bundle) {
        e0_2 sdk = this.delegate;
        sdk.getClass();
        sdk.e(new g0_2(sdk, bundle, 0));
    }

    @Override // h4.z2_2
    public final void g(String name) {
        e0_2 sdk = this.delegate;
        sdk.getClass();
        sdk.e(new j0_2(sdk, name, 0));
    }

    @Override // h4.z2_2
    public final String h() {
        e0_2 sdk = this.delegate;
        sdk.getClass();
        P_2 result = new P_2();
        sdk.e(new k0_2(sdk, result, 2));
        return (String) P_2.F(result.E(500L), String.class);
    }

    @Override // h4.z2_2
    public final String i() {
        e0_2 sdk = this.delegate;
        sdk.getClass();
        P_2 result = new P_2();
        // The int given to k0_2 (0 to 4) and the value passed to E are what set c, h, i, k and a
        // apart, besides the result type.
        sdk.e(new k0_2(sdk, result, 1));
        return (String) P_2.F(result.E(500L), String.class);
    }

    @Override // h4.z2_2
    public final void j(String origin, String name, Bundle params) {
        e0_2 sdk = this.delegate;
        sdk.getClass();
        sdk.e(new p0_2(sdk, origin, name, params, true));
    }

    @Override // h4.z2_2
    public final String k() {
        e0_2 sdk = this.delegate;
        sdk.getClass();
        P_2 result = new P_2();
        sdk.e(new k0_2(sdk, result, 4));
        return (String) P_2.F(result.E(500L), String.class);
    }

    @Override // h4.z2_2
    public final void l(String origin, String name, Bundle params) {
        e0_2 sdk = this.delegate;
        sdk.getClass();
        sdk.e(new i0_2(sdk, origin, name, params, 1));
    }

    @Override // h4.z2_2
    public final List m(String origin, String name) {
        return this.delegate.c(origin, name);
    }

    @Override // h4.z2_2
    public final long a() {
        e0_2 sdk = this.delegate;
        sdk.getClass();
        P_2 result = new P_2();
        sdk.e(new k0_2(sdk, result, 3));
        Long eventId = (Long) P_2.F(result.E(500L), Long.class);
        if (eventId != null) {
            return eventId;
        }
        // No answer in time: fall back to a locally generated id
        long nanoTime = System.nanoTime();
        // Fails with NullPointerException when sdk.b is null, before the fallback value is built.
        sdk.b.getClass();
        long seed = nanoTime ^ System.currentTimeMillis();
        // The seed mixes nanoTime and wall-clock millis by XOR, and the pre-incremented counter
        // sdk.f is added, so successive fallbacks from one delegate differ by that counter even
        // with equal seeds; the sum wraps on overflow.
        return new Random(seed).nextLong() + ++sdk.f;
    }
}
