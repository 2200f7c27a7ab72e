/*
 * Applies one change to a paging fragment's list adapter. Mode 0 removes the entry whose key
 * matches the given displayable. Any other mode replaces matching entries, or inserts the
 * displayable at the top when none match. Entries are compared with hasSameKey, and each change is
 * followed by the matching RecyclerView notify call so only the affected row is redrawn.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;

public final class AdapterUpdateTask implements Runnable {
	
	public final int mode;
	
	public final BasePagingFragment  fragment;
	public final Displayable displayable;
	
	public AdapterUpdateTask(final BasePagingFragment pagingFragment, final Displayable d, final int mode) {
		
		super();
		this.mode        = mode;
		this.fragment    = pagingFragment;
		this.displayable = d;
	}
	
	/* Runnable */
	
	@Override public void run() {
		
		final ResourceListAdapter adapter = fragment.adapter;
		
		// With no adapter yet, the task does nothing.
		if(adapter!=null) {
			
			switch (mode) {
			
			case 0:
				
				int index = -1;
				final ArrayList<Displayable> displayables = adapter.displayables;
				
				// Only the first entry with the same key is found and removed; a miss is logged as
				// an error and the list is left as it is.
				for(int i=0; i<displayables.size(); i++) {
					
					Displayable listDisplayable = displayables.get(i);
					
					if(listDisplayable.hasSameKey(displayable)) {
						
						index = i;
						break;
					}
				}
				
				if(index > -1) {
					
					AppLogger.logger.debug("Removing item at pos:%s", index);
					displayables.remove(index);
					// notifies the adapter's observers of the removed row
					adapter.notifyItemRemoved(index);
					
				} else {
					
					AppLogger.logger.error("Could not remove displayable: " + displayable + "as not found in adapter list!");
				}
			break;
			
			default:
				
				AppLogger.logger.debug("update with displayable:%s", displayable);
				final List<Displayable> updatedDisplayables = new ArrayList<Displayable>();
				
				int pos = -1;
				
				final ArrayList<Displayable> list = adapter.displayables;
				final int size = list.size();
				
				// Each entry with the same key is swapped for the new displayable while the rest
				// are copied in order, and pos ends at the last match.
				for (int i = 0; i < size; i++) {
					
					final Displayable d = list.get(i);

					if(d.hasSameKey(displayable)) {
						
						pos = i;
						updatedDisplayables.add(displayable);
						
					} else {
						
						updatedDisplayables.add(d);
					}
				}
				
				if(pos > -1) {
					
					AppLogger.logger.info("Update item at pos:%s", pos);
					
					list.clear();
					list.addAll(updatedDisplayables);
					
					adapter.notifyItemChanged(pos);
					
				} else {
					
					AppLogger.logger.info("Update (inserting new) item at pos:%s", pos);
					// Example: with no match in a 3-item list, the new item becomes row 0 and the
					// old rows shift to 1 through 3.
					list.add(0, displayable);
					// notifies the adapter's observers of one row inserted at the top
					adapter.notifyItemRangeInserted(0, 1);
				}
				
				if(list.isEmpty()==false) {
					
					// The fragment is read through the adapter's fragmentRef, and updateVisibility
					// is skipped if that yields null.
					final BasePagingFragment fragment = (BasePagingFragment) adapter.fragmentRef.get();
					
					if(fragment!=null) {
						
						fragment.updateVisibility();
					}
				}
			break;
			}
		}
	}
}
