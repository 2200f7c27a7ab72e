/*
 * A map-object store that is also the single listener for marker close, check, view and event
 * callbacks. Each callback looks up the Entry that entries holds for the marker and forwards the
 * call to that entry's matching callback. When there is no entry or no callback, it does nothing,
 * or returns false or null. attachListeners registers this dispatcher with the map, so every
 * marker's events arrive here first and are then routed to the entry's own callbacks.
 */
package dispatch;

import app.rewards.IllegalEnumException;

import maps.MapBinder;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import mapcallbacks.CheckCallback;
import mapcallbacks.ClickBinder;
import mapcallbacks.CloseCallback;
import mapcallbacks.DragBinder;
import mapcallbacks.LongClickBinder;
import mapcallbacks.MarkerEventCallback;
import mapcallbacks.ViewProvider;

import delegates.MapDelegateProxy;

import com.google.android.gms.maps.model.Marker;

import objects.MapObjectStore;

import proxies.MarkerProxy;
import proxies.ParcelCodec;

import java.util.Map;

public final class EntryDispatcher extends MapObjectStore implements CloseCallback, CheckCallback, ViewProvider, MarkerEventCallback {

    @Override
    public final void onMarkerEvent(Marker marker) {
        // entries is keyed by marker. A marker with no Entry is ignored, for example one whose
        // mapping Entry.clearPending has already removed.
        Entry entry = (Entry) ((Map) entries).get(marker);
        if (entry != null) {
            MarkerEventCallback callback = entry.eventCallback;
            if (callback != null) {
                callback.onMarkerEvent(marker);
            }
        }
    }

    @Override
    public final boolean onCheck(Marker marker) {
        Entry entry = (Entry) ((Map) entries).get(marker);
        if (entry != null) {
            CheckCallback callback = entry.checkCallback;
            if (callback != null) {
                return callback.onCheck(marker);
            }
        }
        // false is returned when the marker has no entry or the entry has no check callback.
        return false;
    }

    @Override
    public final View getContentView(Marker marker) {
        // getContentView and getWindowView share the entry's single viewProvider. Either one
        // yields null when the entry or the provider is absent.
        Entry entry = (Entry) ((Map) entries).get(marker);
        if (entry != null) {
            ViewProvider provider = entry.viewProvider;
            if (provider != null) {
                return provider.getContentView(marker);
            }
        }
        return null;
    }

    @Override
    public final void onClose(Marker marker) {
        Entry entry = (Entry) ((Map) entries).get(marker);
        if (entry != null) {
            CloseCallback callback = entry.closeCallback;
            if (callback != null) {
                callback.onClose(marker);
            }
        }
    }

    @Override
    public final View getWindowView(Marker marker) {
        Entry entry = (Entry) ((Map) entries).get(marker);
        if (entry != null) {
            ViewProvider provider = entry.viewProvider;
            if (provider != null) {
                return provider.getWindowView(marker);
            }
        }
        return null;
    }

    /**
     * Expects a Marker whose delegate is a MarkerProxy, and sends request 1 to it. A
     * RemoteException is rethrown wrapped in IllegalEnumException.
     */
    @Override
    public final void removeFromMap(Object object) {
        Marker marker = (Marker) object;
        try {
            MarkerProxy stub = (MarkerProxy) marker.delegate;
            stub.sendRequest(stub.newRequest(), 1);
        } catch (RemoteException exception) {
            throw new IllegalEnumException(exception);
        }
    }

    @Override
    public final void attachListeners() {
        // Does nothing while map is still null. The field is read and cast again before each
        // registration.
        MapBinder binder = (MapBinder) map;
        if (binder != null) {
            // Close events, and at the end view requests, are registered through MapBinder setters
            // with this dispatcher as the target.
            binder.setCloseCallback(this);

            // the remaining listeners are registered directly on the map delegate
            MapBinder binder2 = (MapBinder) map;
            try {
                MapDelegateProxy stub = (MapDelegateProxy) binder2.delegate;
                // Each delegate listener wraps this dispatcher in a binder object, writes it into
                // a fresh request parcel with ParcelCodec.writeInterface, and sends it under its
                // own request code. A RemoteException at any step stops the remaining
                // registrations.
                LongClickBinder callback = new LongClickBinder(this);
                Parcel parcel = stub.newRequest();
                ParcelCodec.writeInterface(parcel, callback);
                stub.sendRequest(parcel, 84);
            } catch (RemoteException exception) {
                throw new IllegalEnumException(exception);
            }

            MapBinder binder3 = (MapBinder) map;
            try {
                MapDelegateProxy stub = (MapDelegateProxy) binder3.delegate;
                ClickBinder callback = new ClickBinder(this);
                Parcel parcel = stub.newRequest();
                ParcelCodec.writeInterface(parcel, callback);
                stub.sendRequest(parcel, 30);
            } catch (RemoteException exception) {
                throw new IllegalEnumException(exception);
            }

            MapBinder binder4 = (MapBinder) map;
            try {
                MapDelegateProxy stub = (MapDelegateProxy) binder4.delegate;
                DragBinder callback = new DragBinder(this);
                Parcel parcel = stub.newRequest();
                ParcelCodec.writeInterface(parcel, callback);
                stub.sendRequest(parcel, 31);
            } catch (RemoteException exception) {
                throw new IllegalEnumException(exception);
            }

            ((MapBinder) map).setViewProvider(this);
        }
    }

}
