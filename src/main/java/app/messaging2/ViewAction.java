package app.messaging2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.form.WhatsNewView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.CreateInviteClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DeleteInviteAction;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferIssueCallback2;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SectionAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.sdk.model.Invite;

import flow.MainNavigator;

import snack.SnackMessage;

/**
 * Shared click listener; kind selects the action, with owner and value as its caller hands them in:
 * 0 snack action (SnackMessage, the caller's listener): runs the listener, then dismisses the snack;
 * 1 invite row (SectionAdapter, Invite or null): an empty slot asks for a new invite, a filled one
 *   offers to cancel that invite;
 * 3 terms button (DetailFragment, WhatsNewView): shows the terms view;
 * 4 wallet presenter after a failed issue (OfferIssueCallback2, Displayable): opens the offer;
 * 8 reward "show code" (BaseFragment, RewardView): shows the consumer's membership card;
 * 9 "show in browser" under a barcode (View, barcode value): opens the value in a browser.
 */
public final class ViewAction implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object value;

    public ViewAction(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                View.OnClickListener listener = (View.OnClickListener) this.value;
                if (listener != null) {
                    listener.onClick(view);
                }
                ((SnackMessage) this.owner).snackbar.dismiss();
                return;
            }
            case 1: {
                // A collected fragment ignores the click.
                InviteListFragment fragment = (InviteListFragment) ((SectionAdapter) this.owner).fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                Invite invite = (Invite) this.value;
                if (invite == null) {
                    EditText input = new EditText(view.getContext());
                    new AlertDialog.Builder(view.getContext())
                            .setView(input)
                            .setPositiveButton(R.string.ok_btn, new CreateInviteClickListener(input, fragment))
                            .setNegativeButton(R.string.cancel_btn, null)
                            .show();
                } else {
                    fragment.getNavigator(MainNavigator.class).onInviteCancelClicked(invite, new DeleteInviteAction(fragment, invite));
                }
                return;
            }
            case 3: {
                WhatsNewView termsView = (WhatsNewView) this.value;
                termsView.setVisibility(View.VISIBLE);
                termsView.bringToFront();
                return;
            }
            case 4:
                ((OfferIssueCallback2) this.owner).fragment.openDisplayable((Displayable) this.value);
                return;
            case 8: {
                // A collected fragment ignores the click.
                BaseFragment fragment = (BaseFragment) this.owner;
                if (fragment != null) {
                    fragment.getNavigator(MainNavigator.class).showMembershipCard();
                }
                return;
            }
            case 9: {
                String barcodeValue = (String) this.value;
                if (barcodeValue != null) {
                    ((View) this.owner).getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(barcodeValue)));
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown view action " + this.kind);
        }
    }
}
