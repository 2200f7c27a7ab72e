/*
 * Reacts to focus changes on a SiteMapFragment's search field, and every kind takes the same path.
 * Gaining focus hides the keyboard for the fragment's activity and expands the search panel.
 * Losing focus empties both the search text and the query.
 */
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
			default:
				if (hasFocus) {
					// Both branches cast target to SiteMapFragment, so any other type throws
					// ClassCastException.
					SiteMapFragment siteMapFragment = (SiteMapFragment) target;
					com.bumptech.glide.KeyboardHelper.hideKeyboard(siteMapFragment.getActivity());
					SiteMapFragment.expandSearchPanel(siteMapFragment);
				} else {
					SearchView searchView = ((SiteMapFragment) target).searchView;
					SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
					searchAutoComplete.setText("");
					// After setText(""), length() is 0, so the cursor lands at position 0.
					searchAutoComplete.setSelection(searchAutoComplete.length());
					// The query is reset as well, so the stored query matches the now-empty field.
					searchView.setQuery("", false);
				}
				return;
		}
	}
}
