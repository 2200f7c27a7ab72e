/*
 * Runnable bound to a SearchView: kind 0 calls its u(), and any other kind detaches the cursor
 * from p0 when that adapter is a SuggestionsAdapter.
 */
package app.ui;

import androidx.appcompat.widget.SearchView;

import androidx.cursoradapter.widget.CursorAdapter;

public final class SearchViewRunnable implements Runnable {
	public final int kind;
	public final SearchView view;

	public SearchViewRunnable(SearchView searchView, int kind) {
		this.kind = kind;
		this.view = searchView;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				this.view.u();
				return;
			default:
				CursorAdapter adapter = this.view.p0;
				// CursorAdapter.changeCursor(null) closes the previous cursor; adapters of other
				// types are left alone.
				if (adapter instanceof SuggestionsAdapter) {
					adapter.changeCursor(null);
					return;
				}
				return;
		}
	}
}
