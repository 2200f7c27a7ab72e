package com.bumptech.glide;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The app's keyboard helper: hideKeyboard hides the soft keyboard of
 * the activity's focused view.
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    /**
     * @return true when a shown keyboard was hidden; false without an activity or a focused view
     */
    public static boolean hideKeyboard(Activity activity) {
        if (activity == null) {
            return false;
        }
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            return false;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        return manager != null && manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }
}
