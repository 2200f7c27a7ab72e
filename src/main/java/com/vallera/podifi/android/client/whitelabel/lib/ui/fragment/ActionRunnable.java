/*
 * Runnable that refreshes a SectionAdapter by calling notifyDataSetChanged when it runs; mode 0
 * and every other mode value make the same call.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final SectionAdapter adapter;

    public ActionRunnable(final SectionAdapter adapter, final int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            default:
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
