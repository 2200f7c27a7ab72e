/*
 * RecyclerView adapter whose fixed mode, set by the constructor, chooses one of three lists. Mode
 * 0 shows invite sections for an InviteListFragment: one view type for each InviteItemType, a
 * header with the number of invites left, and invite slots. Mode 1 shows MabResource cards with a
 * title, text and image. Mode 2 binds wallet Displayables through OfferCardHelper. The owning
 * fragment is held through a WeakReference, so binding skips fragment-dependent work once it has
 * been collected.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import app.messaging2.ViewAction;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.CardViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferCardHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.Invite;
import com.bumptech.glide.load.model.GlideUrl;
import logging.AppLogger;
import layout.GlobalLayoutListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

final public class SectionAdapter extends RecyclerView.Adapter {
    /**
     * Weak so the adapter does not keep its fragment alive; get() may return null at any bind.
     */
    final public WeakReference fragmentRef;
    /**
     * Element type depends on mode: InviteHolder for mode 0, MabResource for mode 1 and
     * Displayable for mode 2.
     */
    public List items;
    final public int mode;

    /**
     * Invite mode starts with an empty copy-on-write list, so it can be iterated, as the header
     * count does, while other code replaces entries.
     */
    public SectionAdapter(final InviteListFragment fragment) {
        this.mode = 0;
        this.fragmentRef = new WeakReference(fragment);
        this.items = new CopyOnWriteArrayList();
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            default: {
                return this.items.size();
            }
            case 1: {
                return this.items.size();
            }
            case 0: {
                AppLogger.log.debug("Returning item count: %s", this.items.size());
                return this.items.size();
            }
        }
    }

    @Override
    public final int getItemViewType(final int n) {
        switch (this.mode) {
            default: {
                return 0;
            }
            case 0: {
                // Mode 0 types come from each holder's section, so onCreateViewHolder has to map
                // the integer back to an InviteItemType.
                return ((InviteHolder)this.items.get(n)).parent.viewType;
            }
        }
    }

    @Override
    public final void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int position) {
        // 1 means the 20 dp padding is applied; only a named invite that is not yet accepted
        // clears it.
        int applyPadding = 1;
        final Reference ref = this.fragmentRef;
        switch (this.mode) {
            case 0: {
                final InviteHolder inviteHolder = (InviteHolder)this.items.get(position);
                final InviteItemType section = inviteHolder.parent;
                AppLogger.log.debug("Binding view holder for position: " + position + " section: " + section);
                final BaseFragment fragment = (InviteListFragment)ref.get();
                // When the fragment has been collected the holder is left as it was last bound.
                if (fragment != null) {
                    final int ordinal = section.ordinal();
                    final View itemView = holder.itemView;
                    // Ordinal 1 is the header and ordinal 2 an invite slot; any other section,
                    // such as ordinal 0, gets no binding here.
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            final Invite invite = inviteHolder.invite;
                            final ViewAction action = new ViewAction(1, this, invite);
                            ((TextView)itemView.findViewById(2131362434)).setText(null);
                            ((TextView)itemView.findViewById(2131362435)).setText(null);
                            // Views are recycled, so texts, visibility and the click listener are
                            // reset before this position is bound.
                            itemView.setOnClickListener(null);
                            itemView.findViewById(2131362430).setVisibility(8);
                            itemView.findViewById(2131362435).setVisibility(8);
                            if (invite != null && invite.getName() != null) {
                                ((TextView)itemView.findViewById(2131362434)).setText(invite.getName());
                                // The status check ignores case, so "accepted" also counts; a
                                // pending invite shows the status line and drops its padding.
                                if (!"Accepted".equalsIgnoreCase(invite.getStatus())) {
                                    itemView.findViewById(2131362435).setVisibility(0);
                                    ((TextView)itemView.findViewById(2131362435))
                                            .setText(com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils.getThemeString(itemView.getContext(), 2131951745));
                                    applyPadding = 0;
                                }
                            } else {
                                // Empty slot: shows a "+" to invite someone new
                                itemView.findViewById(2131362430).setVisibility(0);
                                ((TextView)itemView.findViewById(2131362430)).setText("+");
                            }
                            itemView.setOnClickListener(action);
                            if (applyPadding != 0) {
                                // 20 dp in pixels, truncated; at density 2.0 this gives 40 px on
                                // each side.
                                final int padding = (int)(20 * itemView.getContext().getResources().getDisplayMetrics().density);
                                itemView.setPadding(padding, padding, padding, padding);
                            } else {
                                itemView.setPadding(0, 0, 0, 0);
                            }
                        }
                    } else {
                        final TextView view = (TextView)itemView.findViewById(2131362431);
                        final String themeString = fragment.getThemeString(2131951729);
                        Objects.requireNonNull(themeString);
                        // The header shows the invites left: the maximumInvitations setting (0
                        // when it was never stored) less the invites already made.
                        int made = 0;
                        // Counts the holders that carry an invite; header and empty slots hold
                        // null. With maximumInvitations 5 and two made invites the header shows 3.
                        for (final Object item : this.items) {
                            made += ((InviteHolder)item).invite != null ? 1 : 0;
                        }
                        view.setText(String.format(themeString,
                                Integer.valueOf(fragment.getApp().objectHolder.getConfigurationOrDefault().configuration
                                        .getInt("maximumInvitations", 0) - made)));
                    }
                }
                return;
            }
            case 1: {
                final FragmentViewHolder viewHolder = (FragmentViewHolder)holder;
                final MabResource resource = (MabResource)this.items.get(position);
                final View view = viewHolder.rootView;
                ((TextView)view.findViewById(2131362892)).setText(resource.getScreenTitle());
                ((TextView)view.findViewById(2131362891)).setText(resource.getText());
                final ImageView imageView = (ImageView)view.findViewById(2131362886);
                final BaseFragment fragment = (BaseFragment)viewHolder.fragmentRef.get();
                // Passes a width of 0.0 to the URL helper; a null result or a collected fragment
                // skips image loading.
                final String imageUrl = WhiteLabelUtils.addImageWidthParam(resource.getImageUrl(), 0.0);
                if (imageUrl != null && fragment != null) {
                    WhiteLabelUtils.loadImageFromFragmentUrl(fragment, new GlideUrl(imageUrl), imageView);
                }
                // A new layout listener is added on each bind of this image view.
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(imageView, 6));
                return;
            }
            default: {
                final CardViewHolder cardViewHolder = (CardViewHolder)holder;
                // Mode 2 expects a WalletFragment in the reference; the cast runs before the null
                // check, and a null reference casts without error.
                final BaseFragment fragment = (WalletFragment)ref.get();
                if (fragment != null) {
                    OfferCardHelper.bindOffer(cardViewHolder, (Displayable)this.items.get(position), fragment,
                            fragment.getApp());
                }
                return;
            }
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup recyclerView, final int n) {
        switch (this.mode) {
            default: {
                // The parent is cast to RecyclerView, so this adapter must be attached to one.
                return OfferCardHelper.createOfferViewHolder(LayoutInflater.from(recyclerView.getContext()), (RecyclerView) recyclerView);
            }
            case 1: {
                final View view = LayoutInflater.from(recyclerView.getContext()).inflate(2131558557, recyclerView, false);
                Objects.requireNonNull(view);
                // The holder shares the adapter's weak reference, which mode 1 binding reads for
                // image loading.
                return new FragmentViewHolder(view, this.fragmentRef);
            }
            case 0: {
                final InviteItemType[] values = InviteItemType.values();
                final int length = values.length;
                int n2 = 0;
                BaseViewHolder viewHolder = null;
                InviteItemType inviteItemType;
                // Linear search over the enum for the section whose viewType equals n; no match
                // leaves inviteItemType null.
                while (true) {
                    if (n2 >= length) {
                        inviteItemType = null;
                        break;
                    }
                    inviteItemType = values[n2];
                    if (inviteItemType.viewType == n) {
                        break;
                    }
                    ++n2;
                }
                final LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
                AppLogger.log.debug("creating view holder for section " + inviteItemType, new Object[0]);
                // Ordinals 0, 1 and 2 each get their own layout; a null or other section leaves
                // viewHolder null, and requireNonNull then throws NullPointerException.
                switch (inviteItemType == null ? -1 : inviteItemType.ordinal()) {
                    case 0: {
                        viewHolder = new BaseViewHolder(from.inflate(2131558514, recyclerView, false));
                        break;
                    }
                    case 1: {
                        viewHolder = new BaseViewHolder(from.inflate(2131558513, recyclerView, false));
                        break;
                    }
                    case 2: {
                        viewHolder = new BaseViewHolder(from.inflate(2131558448, recyclerView, false));
                        break;
                    }
                    default: {
                        break;
                    }
                }
                Objects.requireNonNull(viewHolder);
                return viewHolder;
            }
        }
    }

    /**
     * Wallet mode keeps the caller's list itself, so the caller's changes show up after a notify
     * call.
     */
    public SectionAdapter(final ArrayList items, final WalletFragment walletFragment) {
        this.mode = 2;
        this.items = items;
        this.fragmentRef = new WeakReference(walletFragment);
    }

    /**
     * Mode 1 reuses the given weak reference instead of creating a new one.
     */
    public SectionAdapter(final List items, final WeakReference fragmentRef) {
        this.mode = 1;
        this.items = items;
        this.fragmentRef = fragmentRef;
    }
}
