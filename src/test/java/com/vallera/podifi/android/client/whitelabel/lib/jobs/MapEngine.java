package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map engine's side of a map view under Robolectric, which can't draw maps (a test helper): the
 * app's own map code runs against it and it records the markers that it is asked to draw.
 */
final class MapEngine {
    final List<MarkerOptions> drawn = new ArrayList<>();
    /** The engine's side of each drawn marker, in the same order. */
    final List<Object> markers = new ArrayList<>();
    /** The last listener given to each of the map's setters, by the setter's name. */
    final Map<String, Object> listeners = new HashMap<>();

    /** An engine object of the type; its strings are the id, its interfaces engine objects named by the call that made them. */
    private Object engine(final Class<?> type, final String id) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return id != null ? id : type.getSimpleName();
                case "addMarker":
                    drawn.add((MarkerOptions) args[0]);
                    markers.add(engine(method.getReturnType(), "marker" + drawn.size()));
                    return markers.get(markers.size() - 1);
                case "getCameraPosition":
                    return new CameraPosition(new LatLng(51.5050, -0.0760), 12.0f, 0.0f, 0.0f);
                case "getVisibleRegion":
                    final LatLngBounds london = new LatLngBounds(new LatLng(51.45, -0.2), new LatLng(51.55, 0.0));
                    return new VisibleRegion(london.southwest, new LatLng(51.45, 0.0), new LatLng(51.55, -0.2), london.northeast, london);
                default:
                    break;
            }
            if (method.getReturnType() == boolean.class && args != null && args.length == 1 && type.isInstance(args[0])) {
                // A marker's remote equals, with which the map's marker collections find it.
                return proxy == args[0];
            }
            if (method.getName().startsWith("setOn") && args != null) {
                listeners.put(method.getName(), args[0]);
            }
            final Class<?> returned = method.getReturnType();
            if (returned.isInterface()) {
                return engine(returned, method.getName() + Arrays.toString(args));
            }
            if (returned == String.class) {
                return id;
            }
            // Else the type's default value: null, false or zero.
            return returned.isPrimitive() && returned != void.class ? Array.get(Array.newInstance(returned, 1), 0) : null;
        });
    }

    /** Sets this engine as the loaded one of the icon and camera factories and hands a map to the view's waiting callbacks. */
    MapEngine load(final MapView view) throws Exception {
        for (final Class<?> factory : new Class<?>[]{BitmapDescriptorFactory.class, CameraUpdateFactory.class}) {
            for (final Field field : factory.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().isInterface()) {
                    field.setAccessible(true);
                    field.set(null, engine(field.getType(), null));
                }
            }
        }
        final GoogleMap map = new GoogleMap((IGoogleMapDelegate) engine(IGoogleMapDelegate.class, null));
        for (final Object callback : waitingForMap(view)) {
            ((OnMapReadyCallback) callback).onMapReady(map);
        }
        return this;
    }

    /** The map-ready callbacks that the map view holds until a map engine is loaded. */
    private static List<?> waitingForMap(final MapView view) throws Exception {
        for (final Field field : MapView.class.getDeclaredFields()) {
            if (DeferredLifecycleHelper.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                final Object helper = field.get(view);
                for (final Field list : helper.getClass().getDeclaredFields()) {
                    if (List.class.isAssignableFrom(list.getType())) {
                        list.setAccessible(true);
                        return new ArrayList<>((List<?>) list.get(helper));
                    }
                }
            }
        }
        throw new AssertionError("no waiting callbacks");
    }

    /** The icon that a drawn marker was given, named by the factory call that made it. */
    static String icon(final MarkerOptions marker) throws Exception {
        for (final Field field : marker.getIcon().getClass().getDeclaredFields()) {
            if (field.getType().isInterface()) {
                field.setAccessible(true);
                return String.valueOf(field.get(marker.getIcon()));
            }
        }
        return null;
    }

    /** Taps the info window of the i-th drawn marker, through the listener that the app gave the map. */
    void tapInfoWindow(final int i) throws Exception {
        tap("setOnInfoWindowClickListener", i);
    }

    /** Taps the i-th drawn marker, through the listener that the app gave the map. */
    void tapMarker(final int i) throws Exception {
        tap("setOnMarkerClickListener", i);
    }

    private void tap(final String setter, final int i) throws Exception {
        final Object listener = listeners.get(setter);
        for (final java.lang.reflect.Method method : listener.getClass().getMethods()) {
            if (method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(markers.get(i))
                    && method.getDeclaringClass() != Object.class) {
                method.setAccessible(true);
                method.invoke(listener, markers.get(i));
                return;
            }
        }
        throw new AssertionError("no click in " + listener);
    }
}
