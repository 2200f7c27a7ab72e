/*
 * Shows, finds and dismisses stacked message dialogs in the main activity's dialog container. Each
 * showDialog call increments a counter to build a unique fragment tag, records it in dialogTags
 * and adds the transaction to the back stack under that same name. isDialogShowing scans those
 * recorded tags, and dismissDialog pops and removes by tag and drops the tag from the list.
 * postShowDialog does not add a fragment itself: it posts a task chosen by the style string read
 * at construction onto the current view. getCurrentDialog decides which animation showDialog uses,
 * and hideBackgroundContent acts only when a screen reader is on.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;
import logging.AppLogger;
import tasks.TopDialogPostTask;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ChoiceMode;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MessageDialogFragment;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DialogManager {

    /**
     * Base tag only; showDialog appends the running count, so real fragment tags are this string
     * plus a number, while getCurrentDialog's tag lookup uses the bare string.
     */
    public static final String dialogTag = DialogManager.class.getName() + ".dialog_tag";

    @NonNull
    public final WhiteLabelMainActivity activity;


    @NonNull
    public final FragmentManager fragmentManager;


    @NonNull
    public final WhiteLabelApplication application;


    /**
     * Read from a string resource once, at construction; postShowDialog compares it
     * case-insensitively to pick how a dialog is posted.
     */
    public final String dialogStyle;


    /**
     * Tags added by showDialog, in creation order; copy-on-write iteration works on a snapshot, so
     * the scan in isDialogShowing cannot throw ConcurrentModificationException while tags are
     * added or removed.
     */
    @NonNull
    public final CopyOnWriteArrayList<String> dialogTags;

    /**
     * Only ever incremented, so every dialog from this manager gets a distinct tag: the first is
     * dialogTag + "1", the second dialogTag + "2".
     */
    public int dialogCount = 0;

    public DialogManager(@NonNull final WhiteLabelMainActivity activity,
                         @NonNull final FragmentManager fragmentManager, @NonNull final WhiteLabelApplication application) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.application = application;
        dialogStyle = application.getResources().getString(2131952213);
        dialogTags = new CopyOnWriteArrayList<>();
    }

    /**
     * Get the MessageDialogFragment that is currently showing
     * NOTE: This can return NULL
     *
     * @return the fragment that is showing or null if not showing.
     */
    @Nullable
    public Fragment getCurrentDialog() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.dialog_container);
        if (fragment == null) {
            fragment = fragmentManager.findFragmentByTag(dialogTag);
        }

        // Yields null both when nothing is found and when the found fragment is not visible; an
        // added but hidden dialog therefore reads as no dialog.
        return fragment == null || fragment.isVisible() ? fragment : null;
    }


    public void hideBackgroundContent() {
        // With no screen reader the method does nothing and the content fragment stays visible.
        if (application.accessibility.isScreenReaderEnabled()) {
            final WhiteLabelMainActivity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "activity");
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            View view;
            if (fragment != null) {
                view = fragment.getView();
            } else {
                view = null;
            }

            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (view != null) {
                view.setImportantForAccessibility(2);
            }
            // Runs whenever a screen reader is on, even when no content fragment or view was
            // found.
            activity.getForwardingHandler().setAccessibilityImportance(4);

        }
    }


    public boolean isDialogShowing(@Nullable final String title, final boolean cancelable) {
        boolean hasDialogWithTitle = false;

        FragmentManager fm = fragmentManager;
        // A null title skips the scan and returns false.
        if (title != null) {
            try {
                FragmentTransaction transaction = fm.beginTransaction();
                // Every recorded tag is checked; the answer is true if any added
                // MessageDialogFragment matches both the identifier and the cancelable flag, so a
                // matching title on a non-cancelable dialog does not count when cancelable is
                // true.
                for (String dialogTag : this.dialogTags) {
                    Fragment fragment = fm.findFragmentByTag(dialogTag);

                    if (fragment != null && MessageDialogFragment.class.isAssignableFrom
                            (fragment.getClass())) {
                        MessageDialogFragment messageDialogFragment =
                                (MessageDialogFragment) fragment;
                        if (messageDialogFragment.isAdded() &&
                                (messageDialogFragment.isCancellable == cancelable) &&
                                title.equals(messageDialogFragment.identifier)) {
                            hasDialogWithTitle = true;
                        }
                    }
                }
                transaction.commit();
            } catch (IllegalStateException e) {
                AppLogger.log.exception(e,
                        "Exception when trying to check if dialog is showing");
            }
        }

        return hasDialogWithTitle;
    }


    public void dismissDialog(@Nullable final String identifier) {
        FragmentManager fm = fragmentManager;

        // Blank or null identifiers are ignored. The identifier serves as both fragment tag and
        // back-stack name, which matches the fragmentTag that showDialog generates.
        if (!AppUtils.isStringBlank(identifier)) {
            try {
                FragmentTransaction transaction = fm.beginTransaction();

                Fragment dialog = fm.findFragmentByTag(identifier);
                if (dialog != null) {
                    // Pops the back stack down to and including the entry named identifier, then
                    // removes the fragment and runs pending transactions at once so it is gone
                    // before returning.
                    fm.popBackStack(
                            identifier, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    transaction.remove(dialog);
                    transaction.commit();
                    fm.executePendingTransactions();
                }

                // Dropped even when no fragment was found, so a stale tag does not stay in
                // isDialogShowing's scan.
                dialogTags.remove(identifier);
            } catch (Exception e) {
                AppLogger.log.exception(e, "Failed to remove dialog");
            }
        }
    }

    public void showDialog(@NonNull final ActionCallback callback,
                           @Nullable final String identifier, @NonNull final String message, final String leftButtonText,
                           final String rightButtonText, final boolean isCancellable,
                           @NonNull final String title) {
        FragmentManager fm = fragmentManager;
        FragmentTransaction transaction = fm.beginTransaction();
        // Bottom menu height becomes the dialog's padding; a view that has not been laid out yet
        // reports height 0.
        int paddingSize = activity.getBottomMenuContainer().getHeight();

        dialogCount = dialogCount + 1;
        String fragmentTag = dialogTag + dialogCount;
        // Evaluated before this dialog is added: one animation when no visible dialog exists,
        // another when this one stacks on top.
        int animationId =
                getCurrentDialog() == null ? 2131100540 : 2131100622;
        dialogTags.add(fragmentTag);
        // The back-stack entry gets the same name as the fragment tag, which dismissDialog relies
        // on to pop it.
        transaction.addToBackStack(fragmentTag);

        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MessageDialogFragment.LEFT_BUTTON_TEXT_ARG, leftButtonText);
        bundle.putString(MessageDialogFragment.RIGHT_BUTTON_TEXT_ARG, rightButtonText);
        ChoiceMode choiceMode = ChoiceMode.MULTIPLE_CHOICE;

        bundle.putSerializable(MessageDialogFragment.DIALOG_TYPE_ARG, choiceMode);

        // Put the remaining dialog arguments into the bundle
        MessageDialogFragment.putArguments
                (bundle, identifier, message, isCancellable, paddingSize, fragmentTag, animationId,
                        title);
        dialogFragment.setArguments(bundle);
        dialogFragment.listener = callback;
        dialogFragment.backdropController = new PermissionHelper(this);

        // Hide backdrop content
        hideBackgroundContent();

        // Finally, add dialog fragment to end of trasaction
        transaction.add(R.id.dialog_container, dialogFragment, fragmentTag);
        // Background content is hidden before commit; commit only schedules the transaction, so
        // the dialog appears on a later pass of the main thread.
        transaction.commit();
    }

    public void postShowDialog(@NonNull final ActionCallback callback,
                               @Nullable final String identifier, @NonNull final String message,
                               final String leftButtonText,
                               final String rightButtonText, final boolean isCancellable,
                               @NonNull final String title) {
        String style = dialogStyle;

        final WhiteLabelMainActivity act = activity;
        // Nothing is posted while the activity is finishing.
        if (act != null && !act.isFinishing()) {
            try {
                // The lower style and any unrecognised style both post DialogPostTask, differing
                // only in the last argument; the top style passes neither identifier, title nor
                // cancelability, and the standard style omits title and cancelability.
                if (style.equalsIgnoreCase("lower_dialog")) {
                    act.getCurrentView().post(new DialogPostTask(this, callback,
                            identifier, message, leftButtonText, rightButtonText,
                            isCancellable, title, 0));
                } else if (style.equalsIgnoreCase("top_dialog")) {
                    act.getCurrentView().post(new TopDialogPostTask
                            (this, callback, message, leftButtonText, rightButtonText, 2));
                } else if (style.equalsIgnoreCase("standard_dialog")) {
                    act.getCurrentView().post(new StandardDialogPostTask
                            (this, callback, identifier, message, leftButtonText,
                                    rightButtonText));
                } else {
                    act.getCurrentView().post(new DialogPostTask(this, callback,
                            identifier, message, leftButtonText,
                            rightButtonText, isCancellable, title, 1));
                }

            } catch (Exception e) {
                // Posting failures, including a null style string, are logged rather than
                // propagated.
                AppLogger.log.exception(e, "Failed to show dialog alert");
            }
        }
    }
}
