package playservices;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Play services availability: a missing or outdated Play services that the user can fix shows
 * the library's own error dialog.
 */
public final class PlayServicesHelper {

    public static final int REQUEST_CODE = 9000;

    private PlayServicesHelper() {
    }

    public static boolean hasResolvableError(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        return availability.isUserResolvableError(availability.isGooglePlayServicesAvailable(context));
    }

    public static void showErrorDialog(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(activity);
        availability.showErrorDialogFragment(activity, code, REQUEST_CODE);
    }
}
