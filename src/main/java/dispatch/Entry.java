/*
 * Groups the optional marker callbacks for one owner with a set of pending objects. clearPending
 * asks the shared store to take each pending object off the map, drops the object's mapping from
 * the store's entries, and then empties the set.
 */
package dispatch;

import mapcallbacks.CheckCallback;
import mapcallbacks.CloseCallback;
import mapcallbacks.MarkerEventCallback;
import mapcallbacks.ViewProvider;

import objects.MapObjectStore;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Entry {

    public final EntryDispatcher dispatcher;
    public final MapObjectStore store;
    public final LinkedHashSet pending;

    // nullable fields
    public CloseCallback closeCallback;
    public MarkerEventCallback eventCallback;
    public CheckCallback checkCallback;
    public ViewProvider viewProvider;

    public Entry(EntryDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.store = dispatcher;
        pending = new LinkedHashSet();
    }

    /**
     * The set is cleared only after the loop ends, because removing items during a for-each over a
     * LinkedHashSet would throw ConcurrentModificationException. Removals run in insertion order.
     */
    public final void clearPending() {
        Set items = pending;
        for (Object item : items) {
            MapObjectStore store = this.store;
            store.removeFromMap(item);
            ((Map) store.entries).remove(item);
        }
        items.clear();
    }

}
