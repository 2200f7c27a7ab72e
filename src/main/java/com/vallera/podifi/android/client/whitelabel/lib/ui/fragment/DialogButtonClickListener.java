package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import app.ui.MultiAnimatorListener;

/**
 * Handles a MessageDialogFragment button click by sliding the dialog's container through
 * animateContainer. The MultiAnimatorListener passed along gets a code that depends on the button.
 */
public final class DialogButtonClickListener implements View.OnClickListener {

    public final int buttonIndex;
    public final MessageDialogFragment dialog;

    public DialogButtonClickListener(MessageDialogFragment dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Index 0 is the single button, 1 the left and 2 the right, as assigned in
        // MessageDialogFragment.onViewCreated. They map to codes 9, 10 and 11, and any other index
        // also gives 11. The listener receives this object as well as the code.
        switch (buttonIndex) {
            case 0:
                MessageDialogFragment.animateContainer(dialog, new MultiAnimatorListener(this, 9));
                break;
            case 1:
                MessageDialogFragment.animateContainer(dialog, new MultiAnimatorListener(this, 10));
                break;
            default:
                MessageDialogFragment.animateContainer(dialog, new MultiAnimatorListener(this, 11));
                break;
        }
    }
}
