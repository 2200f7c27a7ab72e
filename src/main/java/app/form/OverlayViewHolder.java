/*
 * A view holder that passes its view to BaseViewHolder and adds nothing else.
 */
package app.form;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseViewHolder;

public final class OverlayViewHolder extends BaseViewHolder {

	public OverlayViewHolder(View view) {
		super(view);
	}
}
