package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One adapter inside a combined adapter, with its cached item count.
 */
public final class AdapterWrapper {
    public final RecyclerView.Adapter adapter;
    public int itemCount;

    public AdapterWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.itemCount = adapter.getItemCount();
    }
}
