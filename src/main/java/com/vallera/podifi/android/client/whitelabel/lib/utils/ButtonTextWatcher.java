/*
 * Keeps a button's enabled state in step with text input: every text change is first passed to the
 * optional delegate, then the subclass's isValid decides whether the view is enabled.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.MultiTextWatcher;

/**
 * Enable/disable button based on text watcher
 */
public abstract class ButtonTextWatcher implements TextWatcher {
    @NonNull
    public final View view;
    @Nullable
    public final TextWatcher delegate;

    public ButtonTextWatcher(@NonNull final Button v) {
        this(null, v);
    }

    public ButtonTextWatcher(@Nullable final MultiTextWatcher delegate,
                             @NonNull final Button v) {
        super();
        this.view = v;
        this.delegate = delegate;
        // isValid runs here with null before any text has been typed, and before a subclass's own
        // fields are assigned, so implementations must accept null and must not depend on their
        // own fields.
        final boolean enabled = this.isValid(null);
        this.view.setEnabled(enabled);
    }

    public abstract boolean isValid(final CharSequence s);

    @Override
    public final void afterTextChanged(final Editable s) {
        if (delegate != null) {
            delegate.afterTextChanged(s);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
                                        final int after) {
        if (delegate != null) {
            delegate.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
                                    final int count) {
        if (delegate != null) {
            delegate.onTextChanged(s, start, before, count);
        }
        // Re-evaluated on every change, after the delegate has seen it; the before and after
        // callbacks only forward to the delegate.
        final boolean enabled = this.isValid(s);
        view.setEnabled(enabled);
    }
}
