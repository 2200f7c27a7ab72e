package app.form;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.LoyaltyTrailMapView;

/**
 * The trail map whose camera MapLayoutListener fits to its sites once the map is laid out.
 */
public final class MarkerHolder {
    public final LoyaltyTrailMapView view;

    public MarkerHolder(LoyaltyTrailMapView view) {
        this.view = view;
    }
}
