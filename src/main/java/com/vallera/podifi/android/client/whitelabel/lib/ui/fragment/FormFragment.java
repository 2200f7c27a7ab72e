package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * A screen holding a form that its submit button sends.
 */
public interface FormFragment {

    void hideKeyboard();

    void submit();
}
