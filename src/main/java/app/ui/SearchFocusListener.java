package app.ui;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;

public final class SearchFocusListener implements View.OnFocusChangeListener {
	public final int kind;
	public final Object target;

	public SearchFocusListener(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	@Override // android.view.View.OnFocusChangeListener
	public final void onFocusChange(View view, boolean hasFocus) {
		switch (kind) {
			// Kind 0 forwards focus changes to l0, reporting the SearchView itself as the source.
			case 0:
				SearchView sourceView = (SearchView) target;
				View.OnFocusChangeListener onFocusChangeListener = sourceView.l0;
				if (onFocusChangeListener != null) {
					onFocusChangeListener.onFocusChange(sourceView, hasFocus);
					return;
				}
				return;
			default:
				// Gaining focus expands the search panel. Losing focus empties the field.
				if (hasFocus) {
					SiteMapFragment siteMapFragment = (SiteMapFragment) target;
					com.bumptech.glide.d_2.f(siteMapFragment.getActivity());
					SiteMapFragment.expandSearchPanel(siteMapFragment);
				} else {
					SearchView searchView = ((SiteMapFragment) target).searchView;
					SearchView.SearchAutoComplete searchAutoComplete = searchView.M;
					searchAutoComplete.setText("");
					// After clearing, the length is 0, so the cursor sits at the start.
					searchAutoComplete.setSelection(searchAutoComplete.length());
					// x0 is reset as well, so the stored query matches the now-empty field.
					searchView.x0 = "";
				}
				return;
		}
	}
}
