package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * Mode 0 routes to P and any other mode routes to Q.
 */
public final class CallbackAdapter implements Ta.k_2 {

    public final int mode;
    public final Ta.X_2 callback;

    public CallbackAdapter(Ta.X_2 callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void a(Ta.h_2 call, Ta.X_2 response) {
        switch (mode) {

            case 0:
                callback.P(response);
                break;

            default:
                callback.Q(response);
        }
    }

    /**
     * A failure passes null to the same method that success would use, so null marks the failed
     * call.
     */
    @Override
    public void b(Ta.h_2 call, Throwable t) {
        switch (mode) {

            case 0:
                callback.P(null);
                break;

            default:
                callback.Q(null);
        }
    }
}
