/*
 * Defaults for list dialogs: plain text rows that are chosen by clicking the row.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public abstract class ItemDefaults {

    public static final DialogType DEFAULT_TYPE = DialogType.TEXT;

    public static final SelectionMode DEFAULT_ACTION = SelectionMode.CLICK_ROW;
}
