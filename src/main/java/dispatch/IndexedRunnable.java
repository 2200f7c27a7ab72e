package dispatch;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PagedAdapterBase;

/**
 * A runnable posted to the UI thread; index selects the step. Index 3: a section adapter whose
 * items were replaced prepares its content again (the barcode is redrawn for the new sections).
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int index;

    public IndexedRunnable(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        switch (this.index) {
            default:
                ((PagedAdapterBase) this.target).prepare();
                return;
        }
    }
}
