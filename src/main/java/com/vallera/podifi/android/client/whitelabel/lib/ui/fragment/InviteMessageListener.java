/*
 * Handles two SDK message results for an InviteListFragment, chosen by kind. Kind 0 turns a search
 * result into rows (a header, an invite count and one row per invite), hands them to the fragment
 * and replaces the section adapter's items, posting a refresh to the UI thread. Any other kind
 * handles a create-invite result by showing a failure toast or by sharing the formatted invite
 * token as text.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;

import share.ImageShareAction;
import logging.AppLogger;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ContentType;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ModelBundleWrapper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.CreateInviteMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Invite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class InviteMessageListener implements MessageListener {
    public final InviteListFragment owner;
    public final int kind;

    public InviteMessageListener(InviteListFragment inviteListFragment, int i) {
        this.kind = i;
        this.owner = inviteListFragment;
    }

    @Override
    public final void onMessage(Object obj) {
        int i = this.kind;
        InviteListFragment inviteListFragment = this.owner;
        switch (i) {
            case 0:
                SearchResultMessage searchResultMessage = (SearchResultMessage) obj;
                // Progress is hidden first, so it also ends when the result is empty.
                inviteListFragment.hideProgress();
                List<Invite> list = null;
                // A null result leaves the list null, which still yields the header and count
                // rows; three invites give five rows.
                if (searchResultMessage.getResult() != null) {
                    list = searchResultMessage.getResult().getInvites();
                }
                ArrayList arrayList = new ArrayList();
                arrayList.add(new InviteHolder(InviteItemType.HEADER, null));
                arrayList.add(new InviteHolder(InviteItemType.INVITE_COUNT, null));
                if (list != null) {
                    for (Invite invite : list) {
                        arrayList.add(new InviteHolder(InviteItemType.INVITE, invite));
                    }
                }

                inviteListFragment.addInviteRow(arrayList);
                SectionAdapter sectionAdapter = inviteListFragment.getAdapter();
                if (sectionAdapter != null) {
                    // Items are replaced rather than appended, so a repeated search does not
                    // duplicate rows. The adapter refresh is then posted to the UI thread through
                    // ActionRunnable.
                    sectionAdapter.items.clear();
                    sectionAdapter.items.addAll(arrayList);
                    AppLogger.logger.debug("Local sections updated");
                    UiUtils.runOnUiThread(new ActionRunnable(sectionAdapter, 0));
                }

                return;
            default:
                CreateInviteMessage message = (CreateInviteMessage) obj;
                inviteListFragment.hideProgress();
                // A null message and any type other than SUCCESS both count as failure.
                if (message == null || message.getType() != CreateInviteMessage.Type.SUCCESS) {
                    UiUtils.showToastResource(R.string.invite_create_failed, inviteListFragment.getContext(), true);
                    return;
                }
                ImageShareAction imageShareAction = new ImageShareAction();
                String themeString = inviteListFragment.getThemeString(R.string.device_invite_message);
                // The invite token fills the format placeholder of the themed
                // device_invite_message string.
                String str = String.format(themeString, Arrays.copyOf(new Object[]{message.getInvite().getInviteToken()}, 1));
                Context context = inviteListFragment.getContext();

                imageShareAction.share(new ModelBundleWrapper(str, ContentType.STRING), context);
                return;
        }
    }
}
