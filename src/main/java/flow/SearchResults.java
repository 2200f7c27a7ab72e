/*
 * Contract for a paged list of displayables that a swiping view reads by position or key, with a
 * pair of calls to attach and detach that view.
 */
package flow;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipingModelUpdater;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;

import java.util.ArrayList;

public interface SearchResults {

    ArrayList copyItems();

    int indexOfItem(String key, String alternateKey);

    void setView(SwipingModelUpdater updater);

    void clearView();

    Displayable getItem(int position);

}
