/*
 * Dispatches text edits to one of several screens by kind, with almost all the work in
 * afterTextChanged. Kind 2 rebuilds a list dialog's visible rows from the typed filter and shows a
 * clear button only while the filter is non-empty. Kind 3 enables an AlertDialog's positive button
 * only for non-empty text. Kind 4 hides the keyboard while the password editor lacks focus. Other
 * kinds refresh a password editor's login observer, show/hide button and strength text.
 * onTextChanged adds one step for those other kinds: a strength update sent to the UI thread.
 */
package app.ui;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ListSelectionDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ListItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RowAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.StringListItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;

import app.delegate.TaggedDelegate;
import app.form.PasswordEditorObserver;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import scheduling.DispatchRunnable;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A single TextWatcher serves several targets. Kind selects the cast and the action: 0 and 1
 * nothing, 2 ListSelectionDialogFragment, 3 Ref.ObjectRef of an AlertDialog, 4
 * LoginFragment, any other CustomPasswordEditor. A target of the wrong type throws
 * ClassCastException.
 */
public final class MultiTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public MultiTextWatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable aEditable) {
        // Stays false, keeping the button disabled, unless kind 3 finds non-empty text.
        boolean enabled = false;
        Object obj = this.target;
        switch (kind) {
            // Kinds 0 and 1 do nothing.
            case 0:
                break;
            case 1:
                break;

            case 2:
                // Kotlin null check: a null Editable throws NullPointerException before any
                // filtering.
                Intrinsics.checkNotNullParameter(aEditable, "aEditable");
                String filter = String.valueOf(aEditable);
                ListSelectionDialogFragment dialogFragment = (ListSelectionDialogFragment) obj;
                RowAdapter rowAdapter = dialogFragment.mAdapter;
                // If mAdapter is not yet set, the Kotlin uninitialized-property exception is
                // thrown, so filtering must not start before the adapter exists.
                if (rowAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(filter, "filter");
                Locale defaultLocale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(defaultLocale, "getDefault(...)");
                // The filter is lowercased once with the default locale, the same locale used for
                // each item below.
                String lowerCase = filter.toLowerCase(defaultLocale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");

                // rows is cleared and refilled from items, so it is always a subset of items in
                // their original order.
                rowAdapter.rows.clear();
                List<ListItem> items = rowAdapter.items;
                List<ListItem> filtered = new ArrayList<ListItem>();
                for (ListItem listItem : items) {
                    // Every item must be a StringListItem; any other ListItem throws
                    // ClassCastException.
                    StringListItem stringListItem = (StringListItem) listItem;

                    String str = stringListItem.text;
                    Locale defaultLocale2 = Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(defaultLocale2, "getDefault(...)");
                    String lowerCase3 = str.toLowerCase(defaultLocale2);
                    Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");

                    // Both sides are already lowercased, so matching ignores case. Example: filter
                    // "Ro" becomes "ro" and matches "Rome". "Paris" matches only if its
                    // filterableContent, such as "France Roads", contains "ro".
                    if (StringsKt.contains(lowerCase3, lowerCase, false)) {
                        filtered.add(listItem);
                    } else {
                        // filterableContent is tried only after text fails to match, so an item is
                        // added at most once.
                        String str2 = stringListItem.filterableContent;
                        if (str2 != null) {
                            Locale defaultLocale3 = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(defaultLocale3, "getDefault(...)");
                            String lowerCase4 = str2.toLowerCase(defaultLocale3);
                            Intrinsics.checkNotNullExpressionValue(lowerCase4, "toLowerCase(...)");

                            if (StringsKt.contains(lowerCase4, lowerCase, false)) {
                                filtered.add(listItem);
                            }
                        }
                    }
                }
                rowAdapter.rows.addAll(filtered);
                // Positions change after filtering, so the selection is reset to none (-1 and
                // null) before the confirm button and the list are refreshed.
                rowAdapter.selectedPosition = -1;
                rowAdapter.selectedItem = null;
                rowAdapter.updateConfirmButton();
                rowAdapter.notifyDataSetChanged();

                // An empty filter is contained in every string, so all items come back and the
                // clear button becomes GONE (8). Any other text makes it VISIBLE (0).
                if (filter.length() == 0) {
                    View view = dialogFragment.clearButton;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                } else {
                    View view2 = dialogFragment.clearButton;
                    if (view2 != null) {
                        view2.setVisibility(0);
                    }
                }
                break;
            case 3:
                AlertDialog alertDialog = (AlertDialog) ((Ref.ObjectRef) obj).element;
                // -1 is DialogInterface.BUTTON_POSITIVE. A null ref element or a missing button
                // leaves everything unchanged.
                View button = alertDialog != null ? alertDialog.getButton(-1) : null;
                if (button != null) {
                    // Null or empty text disables the button; one or more characters enable it.
                    if (aEditable != null && aEditable.length() > 0) {
                        enabled = true;
                    }
                    button.setEnabled(enabled);
                    return;
                }
                return;
            case 4:
                LoginFragment loginFragment = (LoginFragment) obj;
                // The keyboard is hidden only when passwordEditor lacks focus; with focus, nothing
                // happens.
                if (!loginFragment.passwordEditor.hasFocus()) {
                    loginFragment.hideKeyboard();
                    return;
                }
                return;

            default:
                CustomPasswordEditor customPasswordEditor = (CustomPasswordEditor) obj;
                PasswordEditorObserver passwordEditorObserver = customPasswordEditor.observer;
                if (passwordEditorObserver != null) {
                    // The observer must be a LoginFragment, or the cast throws.
                    LoginFragment loginFragment2 = (LoginFragment) passwordEditorObserver;
                    loginFragment2.canSubmitLogin();
                }

                // When the field is empty, only a GONE button is made visible; an INVISIBLE one is
                // left as it is.
                if (customPasswordEditor.editText.getText().length() == 0
                        && customPasswordEditor.showHideButton.getVisibility() == 8) {
                    customPasswordEditor.showHideButton.setVisibility(0);
                }

                // When strengthText exists, it is hidden (GONE) for an empty field and shown
                // otherwise. Without it, the method ends with no further change.
                if (customPasswordEditor.strengthText != null) {
                    if (customPasswordEditor.editText.getText().length() == 0) {
                        customPasswordEditor.strengthText.setVisibility(8);
                        return;
                    } else {
                        customPasswordEditor.strengthText.setVisibility(0);
                        return;
                    }
                }
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Only kind 2 does anything here, and that is only a null check on the text.
        switch (kind) {
            case 2:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int mode = this.kind;
        Object obj = this.target;
        switch (mode) {
            case 0:

            case 1: // ничего не делаем
                break;

            case 2:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                break;

            case 3:
            case 4:
                break;

            default:
                CustomPasswordEditor customPasswordEditor = (CustomPasswordEditor) obj;
                // The update runs only when both strengthBar and strengthText exist. It is handed
                // to UiUtils.runOnUiThread as DispatchRunnable kind 28, together with this watcher
                // and the new text.
                if (customPasswordEditor.strengthBar != null && customPasswordEditor.strengthText != null) {
                    UiUtils.runOnUiThread(new DispatchRunnable(28, this, charSequence));
                }
                break;
        }
    }
}
