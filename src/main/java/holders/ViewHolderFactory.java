package holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ItemViewHolder;

/**
 * Makes the description card of a detail list: name, description, the expand image and the
 * divider below, looked up once into an ItemViewHolder.
 */
public final class ViewHolderFactory {

    private ViewHolderFactory() {
    }

    public static ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.holder_description_card, parent, false));
        holder.textView = holder.itemView.findViewById(R.id.description_card_title);
        holder.secondTextView = holder.itemView.findViewById(R.id.description_card_text);
        holder.imageView = holder.itemView.findViewById(R.id.description_card_expand);
        holder.view = holder.itemView.findViewById(R.id.description_card_divider);
        return holder;
    }
}
