package callbacks;

import android.os.Bundle;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogType;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ListItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ListSelectionDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteSelectionCallback;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.StringListItem;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.ArrayList;

import app.listeners.WalletsCallback;

/**
 * Gets the searched sites for the registration's site field and opens the site picker with them;
 * the picked site goes to the fragment through SiteSelectionCallback. Without a required site the
 * picker starts with a "none" entry. Sites that a search brought arrive on the SDK's thread: the
 * picker opens on the UI thread.
 */
public final class ConfigurationCallback implements WalletsCallback {

    public final boolean required;
    public final RegistrationFragment fragment;
    public final WhiteLabelApplication app;
    public final WhiteLabelMainActivity activity;

    public ConfigurationCallback(boolean required, RegistrationFragment fragment, WhiteLabelApplication app, WhiteLabelMainActivity activity) {
        this.required = required;
        this.fragment = fragment;
        this.app = app;
        this.activity = activity;
    }

    @Override
    public void onWalletsLoaded(ArrayList walletEntries) {
        activity.runOnUiThread(() -> showPicker(walletEntries));
    }

    private void showPicker(ArrayList walletEntries) {
        fragment.hideProgress();
        ArrayList<ListItem> items = new ArrayList<>();
        if (!required) {
            items.add(new StringListItem(fragment.getThemeString(2131951899), null, 30));
        }
        for (Object entry : walletEntries) {
            Site site = (Site) entry;
            // The key is what SiteSelectionCallback looks the site up by.
            items.add(new StringListItem(site.getName(), site.getSiteKey(), 28));
        }
        Bundle args = new Bundle();
        args.putInt("items_before_editor", 12);
        args.putString("dialog_type", DialogType.TEXT.name());
        args.putString("dialog_title", fragment.getThemeString(2131951907));
        args.putString("dialog_action_primary", fragment.getThemeString(2131951691));
        args.putString("dialog_label", "site");
        fragment.pickerConfigs.put("site", new SiteSelectionCallback(fragment));

        ListSelectionDialogFragment dialog = new ListSelectionDialogFragment();
        dialog.setCancelable(true);
        dialog.setTargetFragment(fragment, 0);
        args.putParcelableArrayList("list_contents", items);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "DialogListFragment");
    }
}
