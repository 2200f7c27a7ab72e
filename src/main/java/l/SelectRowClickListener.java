package l;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ListItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RowAdapter;

/**
 * Row click of a list dialog in SELECT_ROW mode: the clicked row becomes the selected one, the
 * rows are redrawn to show it, and the confirm button is enabled.
 */
public final class SelectRowClickListener implements View.OnClickListener {

    public final RowAdapter adapter;
    public final ItemViewHolder row;

    public SelectRowClickListener(RowAdapter adapter, ItemViewHolder row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        int position = row.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.selectedPosition = position;
        adapter.selectedItem = (ListItem) adapter.rows.get(position);
        adapter.notifyDataSetChanged();
        adapter.updateConfirmButton();
    }
}
