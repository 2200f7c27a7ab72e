/*
 * Opens a list-selection dialog for one registration field. A click builds an argument Bundle with
 * the field's values as list items. It registers a FieldValueCallback tied to valueView under the
 * field's label in the fragment's pickerConfigs. It then shows a ListSelectionDialogFragment whose
 * target is the fragment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import kotlin.collections.CollectionsKt;
import select.SelectList;

import java.util.ArrayList;
import java.util.List;

public final class ListDialogOpener implements View.OnClickListener {

    public final String label;
    public final SelectList strings;
    public final TextView valueView;
    public final RegistrationFragment fragment;
    public final boolean showNoneOption;

    public ListDialogOpener(RegistrationFragment fragment, SelectList strings, String label, boolean showNoneOption, TextView valueView) {

        this.fragment = fragment;
        this.strings = strings;
        this.label = label;
        this.showNoneOption = showNoneOption;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        DialogType dialogType = DialogType.TEXT;
        Bundle args = new Bundle();
        List items = new ArrayList<>();
        items.addAll(CollectionsKt.emptyList());
        args.putInt("items_before_editor", 12);
        args.putString("dialog_type", dialogType.name());

        // Requires strings.values to be an ArrayList of strings; any other runtime type makes this
        // cast throw. Because it is a collection, collectionSizeOrDefault gives its exact size
        // rather than the fallback 10.
        Iterable<String> values = (ArrayList<String>) strings.values;
        ArrayList<ListItem> valueItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(values, 10));
        for (String value : values) {
            // Each value serves as both the shown text and the stored value, with item kind 28.
            valueItems.add(new StringListItem(value, value, 28));
        }
        items.addAll(valueItems);

        args.putString("dialog_title", fragment.getThemeString(2131951907));
        args.putString("dialog_action_primary", fragment.getThemeString(2131951691));
        args.putString("dialog_label", label);
        // When showNoneOption is false, a leading item with a null value and kind 30 goes in at
        // index 0. For example, values [A, B] give [none, A, B], while true gives just [A, B].
        if (!showNoneOption) {
            items.add(0, new StringListItem(fragment.getThemeString(2131951899), null, 30));
        }
        // Registered before the activity check and keyed by label, so a second opener with the
        // same label replaces the earlier callback.
        fragment.pickerConfigs.put(label, new FieldValueCallback(fragment, valueView));

        ListSelectionDialogFragment dialog = new ListSelectionDialogFragment();
        dialog.setCancelable(true);
        dialog.setTargetFragment(fragment, 0);
        args.putParcelableArrayList("list_contents", new ArrayList<>(items));
        dialog.setArguments(new Bundle(args));
        FragmentActivity activity = fragment.getAct();
        // Without an activity the dialog is not shown, though the callback above stays registered.
        if (activity != null) {
            dialog.show(activity.getSupportFragmentManager(), "DialogListFragment");
        }
    }
}
