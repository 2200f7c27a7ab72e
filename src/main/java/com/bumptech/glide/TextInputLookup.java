package com.bumptech.glide;

import android.app.Activity;
import android.view.View;

import app.form.TextInput;

/**
 * The app's own lookup: the registration form's additional
 * text field whose tag is the text's name, or null when the activity shows none.
 */
public final class TextInputLookup {
    public static TextInput find(String name, Activity activity) {
        if (activity == null || name == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView().findViewWithTag(name);
        return view instanceof TextInput ? (TextInput) view : null;
    }
}
