package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The combined adapter's state (1 allow, 2 prevent when empty, 3 prevent restoration) and the
 * adapter that notifies its observers of changes.
 */
public final class AdapterController {
    public int state = 1;
    public final RecyclerView.Adapter notifier;

    public AdapterController(RecyclerView.Adapter notifier) {
        this.notifier = notifier;
    }
}
