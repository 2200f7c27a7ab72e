/*
 * Forwards Retrofit callback results to an ObjectHolder, calling P when mode is 0 and Q for any
 * other mode. Successes pass the Response, failures pass null and drop the Throwable, so receivers
 * must treat null as failure.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

public final class CallbackAdapter implements retrofit2.Callback {

    public final int mode;
    public final app.rewards.ObjectHolder callback;

    public CallbackAdapter(app.rewards.ObjectHolder callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        switch (mode) {

            case 0:
                callback.P(response);
                break;

            default:
                callback.Q(response);
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        switch (mode) {

            case 0:
                callback.P(null);
                break;

            default:
                callback.Q(null);
        }
    }
}
