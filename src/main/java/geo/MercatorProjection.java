package geo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Point;

/**
 * Utility class for converting between geographic coordinates (latitude/longitude)
 * and pixel coordinates using the Mercator projection.
 */
public final class MercatorProjection {

    /** The logical size of the world in pixels (width = height). */
    public final double worldSize;

    /**
     * Creates a new Mercator projection with the specified world size.
     *
     * @param worldSize the world dimensions in pixels
     */
    public MercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    /**
     * Converts geographic coordinates to pixel coordinates.
     *
     * @param latLon the latitude/longitude point
     * @return corresponding pixel coordinates
     */
    public final Point toPixel(LatLng latLon) {
        // Longitude maps linearly onto 0..1: -180 gives 0, 0 gives 0.5, 180 gives 1.
        double lng = latLon.longitude / 360 + .5;
        double lat = Math.sin(Math.toRadians(latLon.latitude));
        // Y is 0.5 at the equator and falls going north. At latitude ±90 the log is infinite.
        lat = Math.log((1 + lat) / (1 - lat)) * 0.5 / -(2 * Math.PI) + .5;
        // With worldSize 256, LatLng(0, 0) gives PixelPoint(128, 128).
        return new Point(lng * worldSize, lat * worldSize);
    }

    /**
     * Converts pixel coordinates back to geographic coordinates.
     *
     * @param pixelCoord the pixel coordinates
     * @return corresponding latitude/longitude
     */
    public final LatLng toLatLng(Point pixelCoord) {
        double lng = ((double) pixelCoord.x) / worldSize - .5;
        double lat = .5 - ((double) pixelCoord.y) / worldSize;
        // This inverts toPixel, so y = 0.5 * worldSize gives latitude 0.
        lat = 90 - Math.toDegrees(Math.atan(Math.exp(-lat * 2 * Math.PI)) * 2);
        return new LatLng(lat, lng * 360);
    }

}
