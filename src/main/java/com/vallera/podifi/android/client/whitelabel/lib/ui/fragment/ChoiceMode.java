/*
 * Selects the one-button (SINGLE_CHOICE) or two-button MessageDialogFragment layout.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public enum ChoiceMode {
    SINGLE_CHOICE,
    MULTIPLE_CHOICE
}
