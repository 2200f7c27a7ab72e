/*
 * Dialog fragment that builds a plain AlertDialog from its argument bundle. onCreate turns the
 * integer "style" argument into a DialogFragment style and theme pair before any dialog exists.
 * onCreateDialog then reads the title, text and button labels and wires each button to an
 * AlertClickListener. Both methods read getArguments() without a null check, so the fragment must
 * be created with a bundle.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import logging.AppLogger;

import java.lang.ref.WeakReference;

public class AlertDialogFragment extends DialogFragment implements BaseFragmentContract
{
    public WeakReference activityRef;

    @Override
    public final boolean onBackPressed() {
        // Returns true exactly when the dialog is not cancelable.
        return !isCancelable();
    }

    @Override
    public final void onCreate(final Bundle arguments) {
        super.onCreate(arguments);
        final int int1 = this.getArguments().getInt("style");
        // Java's % keeps the sign of the left operand, so index ranges from -5 to 5; style 0 gives
        // -1 and falls to the default branches. Style 3 gives index 2, which yields p = 2 and
        // theme 0.
        final int index = (int1 - 1) % 6;
        // p becomes 1 for index 1, 2 for index 2, 3 for index 3 and 0 otherwise, matching
        // DialogFragment's STYLE_NORMAL (0), STYLE_NO_TITLE (1), STYLE_NO_FRAME (2) and
        // STYLE_NO_INPUT (3).
        int p = 1;
        switch (index) {
            case 1:
            case 6: {
                break;
            }
            case 2:
            case 7: {
                p = 2;
                break;
            }
            case 3: {
                p = 3;
                break;
            }
            default: {
                p = 0;
                break;
            }
        }
        // A Holo theme is chosen only for index 4 or 5; every other index ends at 0, and setStyle
        // then uses the default theme for the chosen style.
        int theme = android.R.style.Theme_Holo_Light;
        switch (index) {
            case 4: {
                theme = android.R.style.Theme_Holo;
                break;
            }
            case 5: {
                theme = android.R.style.Theme_Holo_Light_Dialog;
                break;
            }
            case 6:
            case 8: {
                break;
            }
            case 7: {
                theme = android.R.style.Theme_Holo_Light_Panel;
                break;
            }
            default: {
                theme = 0;
                break;
            }
        }
        AppLogger.log.debug("Setting style to:" + p + " theme:" + theme, new Object[0]);
        setStyle(p, theme);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        AppLogger.log.debug("onCreateDialog()", new Object[0]);
        final String string = this.getArguments().getString("title");
        final String string2 = this.getArguments().getString("text");
        final String string3 = this.getArguments().getString("posButton");
        final String string4 = this.getArguments().getString("negButton");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(string);
        builder.setMessage(string2);
        builder.setPositiveButton(string3, new AlertClickListener(this, 0));
        // A dialog without a "negButton" argument shows only the positive button.
        if (string4 != null) {
            builder.setNegativeButton(string4, new AlertClickListener(this, 1));
        }
        return builder.create();
    }
}
