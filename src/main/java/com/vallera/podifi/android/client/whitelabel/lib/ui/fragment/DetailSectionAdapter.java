/*
 * RecyclerView adapter that lays out a loyalty scheme's detail screen as a list of LoyaltySection
 * rows. A row's viewType picks its view holder in onCreateViewHolder. Its enum ordinal, passed
 * through SectionTypeMapping, picks which field of the fragment's scheme or displayable
 * onBindViewHolder writes into that holder. Both methods switch on the same case numbers, so each
 * section's holder and binding must stay paired: cases 3, 5 and 7 expect TextRowViewHolder, and
 * cases 4 and 8 expect HeaderViewHolder. Rows read the fragment's scheme at bind time, so changes
 * to the scheme only show once rows are rebound.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ConfigurableScrollRecyclerView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.MediaViewHolder;
import com.vallera.podifi.android.lib.resource.core.Transaction;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import binders.MediaBinder;
import binders.ViewFactory;
import timber.log.Timber;

public final class DetailSectionAdapter extends PagedAdapterBase {

    /**
     * These two references may be the same fragment. The owner supplies the image, inflater and
     * app. The fragment supplies the scheme, name and theme strings, and is also the one handed to
     * the base class.
     */
    public final LoyaltySchemeFragment owner;
    public final LoyaltySchemeFragment fragment;

    public DetailSectionAdapter(LoyaltySchemeFragment loyaltySchemeFragment, LoyaltySchemeFragment loyaltySchemeFragment2) {
        super(loyaltySchemeFragment2);
        this.owner = loyaltySchemeFragment;
        this.fragment = loyaltySchemeFragment2;
    }

    @Override
    public final int getItemViewType(int i) {
        // The view type comes from the section itself, so onCreateViewHolder can turn it back into
        // a section by searching the enum.
        return ((LoyaltySection) this.items.get(i)).viewType;
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int i) {
        // getOrNull turns an out-of-range position into null. That maps to -1 and lands in the
        // logging default case instead of throwing.
        LoyaltySection loyaltySection = (LoyaltySection) kotlin.collections.CollectionsKt.getOrNull(this.items, i);
        int i2 = loyaltySection == null ? -1
                : SectionTypeMapping.$SwitchMap$com$vallera$podifi$android$client$whitelabel$lib$ui$fragment$LoyaltySection[loyaltySection.ordinal()];
        LoyaltySchemeFragment loyaltySchemeFragment = this.fragment;
        switch (i2) {
            case 1: {
                Displayable ownerDisplayable = this.owner.displayable;
                // The image URL comes from the owner's displayable. A holder of the wrong class is
                // passed on as null.
                MediaBinder.bind(viewHolder instanceof MediaViewHolder ? (MediaViewHolder) viewHolder : null,
                        ownerDisplayable != null ? ownerDisplayable.getImageUrl2() : null, loyaltySchemeFragment,
                        this.owner.getApp().getUserAgent());
                break;
            }
            case 2: {
                // Each case casts the holder to the class onCreateViewHolder built for it, and
                // does nothing when the cast does not apply.
                SubtitleViewHolder subtitleViewHolder;
                if (viewHolder instanceof SubtitleViewHolder) {
                    subtitleViewHolder = (SubtitleViewHolder) viewHolder;
                } else {
                    subtitleViewHolder = null;
                }
                if (subtitleViewHolder != null) {
                    LoyaltyScheme loyaltyScheme = loyaltySchemeFragment.scheme;
                    // Without a scheme or a points record, nothing is set, and a recycled row
                    // keeps whatever text it showed before.
                    if (loyaltyScheme != null && loyaltyScheme.getLoyaltyPoints() != null) {
                        int pointsTotal = loyaltyScheme.getLoyaltyPoints().getPointsTotal();
                        TextView textView = subtitleViewHolder.titleView;
                        if (textView != null) {
                            textView.setText(String.valueOf(pointsTotal));
                        }
                        TextView textView2 = subtitleViewHolder.subtitleView;
                        if (textView2 != null) {
                            // Chooses the singular or plural label: a total of 1 picks the first
                            // string, and any other total, including 0, picks the second.
                            textView2.setText(AppUtils.getThemeString(subtitleViewHolder.itemView.getContext(), pointsTotal == 1 ? 2131951848 : 2131951849));
                        }
                    }
                }
                break;
            }
            case 3: {
                TextRowViewHolder textRowViewHolder;
                if (viewHolder instanceof TextRowViewHolder) {
                    textRowViewHolder = (TextRowViewHolder) viewHolder;
                } else {
                    textRowViewHolder = null;
                }
                if (textRowViewHolder != null) {
                    Displayable displayable = loyaltySchemeFragment.displayable;
                    // Shows the displayable's name, or passes null when the fragment has none.
                    textRowViewHolder.bindText(displayable != null ? displayable.getName() : null);
                }
                break;
            }
            case 4: {
                HeaderViewHolder headerViewHolder;
                if (viewHolder instanceof HeaderViewHolder) {
                    headerViewHolder = (HeaderViewHolder) viewHolder;
                } else {
                    headerViewHolder = null;
                }
                if (headerViewHolder != null) {
                    LoyaltyScheme loyaltyScheme2 = loyaltySchemeFragment.scheme;
                    String description = loyaltyScheme2 != null ? loyaltyScheme2.getDescription() : null;
                    TextView textView3 = headerViewHolder.headerText;
                    if (textView3 != null) {
                        // The text is set even when the description is null, so a missing
                        // description empties the header instead of leaving stale text.
                        textView3.setText(description);
                    }
                }
                break;
            }
            case 5: {
                TextRowViewHolder textRowViewHolder;
                if (viewHolder instanceof TextRowViewHolder) {
                    textRowViewHolder = (TextRowViewHolder) viewHolder;
                } else {
                    textRowViewHolder = null;
                }
                if (textRowViewHolder != null) {
                    textRowViewHolder.bindText(loyaltySchemeFragment.getThemeString(2131951851));
                }
                break;
            }
            case 6: {
                ScrollSectionViewHolder scrollSectionViewHolder;
                if (viewHolder instanceof ScrollSectionViewHolder) {
                    scrollSectionViewHolder = (ScrollSectionViewHolder) viewHolder;
                } else {
                    scrollSectionViewHolder = null;
                }
                if (scrollSectionViewHolder != null) {
                    LoyaltyScheme loyaltyScheme3 = loyaltySchemeFragment.scheme;
                    List<Transaction> transactionHistory = loyaltyScheme3 != null ? loyaltyScheme3.getTransactionHistory() : null;
                    View view = scrollSectionViewHolder.titleView;
                    ConfigurableScrollRecyclerView configurableScrollRecyclerView = scrollSectionViewHolder.recyclerView;
                    // When there is history, the title view is hidden and the nested list is
                    // shown. With null or empty history, the title is shown and the list is
                    // hidden.
                    if (transactionHistory != null && (!transactionHistory.isEmpty())) {
                        if (view != null) {
                            view.setVisibility(8);
                        }
                        if (configurableScrollRecyclerView != null) {
                            // Inner scrolling is turned off both ways so the inner list does not
                            // scroll on its own.
                            configurableScrollRecyclerView.scrollEnabled = false;
                        }
                        if (configurableScrollRecyclerView != null) {
                            configurableScrollRecyclerView.setNestedScrollingEnabled(false);
                        }
                        if (configurableScrollRecyclerView != null) {
                            configurableScrollRecyclerView.setVisibility(0);
                        }
                        // A recycled holder keeps its nested adapter, which is reused. Only a
                        // holder without one gets a new adapter and a vertical
                        // LinearLayoutManager.
                        androidx.recyclerview.widget.RecyclerView.Adapter adapter = configurableScrollRecyclerView != null ? configurableScrollRecyclerView.getAdapter() : null;
                        TransactionListAdapter transactionAdapter;
                        if (adapter instanceof TransactionListAdapter) {
                            transactionAdapter = (TransactionListAdapter) adapter;
                        } else {
                            transactionAdapter = null;
                        }
                        if (transactionAdapter == null) {
                            TransactionListAdapter transactionListAdapter = new TransactionListAdapter();
                            if (configurableScrollRecyclerView != null) {
                                configurableScrollRecyclerView.setAdapter(transactionListAdapter);
                            }
                            if (configurableScrollRecyclerView != null) {
                                configurableScrollRecyclerView.getContext();
                                configurableScrollRecyclerView.setLayoutManager(new LinearLayoutManager(configurableScrollRecyclerView.getContext(), 1, false));
                            }
                            transactionAdapter = transactionListAdapter;
                        }
                        // The contents are replaced wholesale and the whole inner list is redrawn.
                        // For example, with 3 transactions the list holds exactly those 3 after
                        // every bind, with no duplicates from earlier binds.
                        ArrayList arrayList = transactionAdapter.transactions;
                        arrayList.clear();
                        arrayList.addAll((Collection) transactionHistory);
                        transactionAdapter.notifyDataSetChanged();
                    } else {
                        if (view != null) {
                            view.setVisibility(0);
                        }
                        if (configurableScrollRecyclerView != null) {
                            configurableScrollRecyclerView.setVisibility(8);
                        }
                    }
                }
                break;
            }
            case 7: {
                TextRowViewHolder textRowViewHolder;
                if (viewHolder instanceof TextRowViewHolder) {
                    textRowViewHolder = (TextRowViewHolder) viewHolder;
                } else {
                    textRowViewHolder = null;
                }
                if (textRowViewHolder != null) {
                    textRowViewHolder.bindText(loyaltySchemeFragment.getThemeString(2131951951));
                }
                break;
            }
            case 8: {
                HeaderViewHolder headerViewHolder;
                if (viewHolder instanceof HeaderViewHolder) {
                    headerViewHolder = (HeaderViewHolder) viewHolder;
                } else {
                    headerViewHolder = null;
                }
                if (headerViewHolder != null) {
                    LoyaltyScheme loyaltyScheme4 = loyaltySchemeFragment.scheme;
                    String details = null;
                    if (loyaltyScheme4 != null) {
                        TermsAndConditions termsAndConditions = loyaltyScheme4.getTermsAndConditions();
                        if (termsAndConditions != null) {
                            details = termsAndConditions.getDetails();
                        }
                    }
                    TextView textView4 = headerViewHolder.headerText;
                    if (textView4 != null) {
                        // The terms text falls back to null when either the scheme or its terms
                        // are missing, which empties the header.
                        textView4.setText(details);
                    }
                }
                break;
            }
            default:
                // Reached for a null section or for a case number that has no binding.
                Timber.e("Tried to bind fow unknown position: %s", Integer.valueOf(i));
                break;
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int i) {
        RecyclerView recyclerView = (RecyclerView) parent;
        // Linear search over the enum for the section whose viewType equals the requested type.
        // The first match wins, so if two sections shared a viewType, both would get the first
        // one's holder.
        LoyaltySection[] sections = LoyaltySection.values();
        int length = sections.length;
        int i2 = 0;
        LoyaltySection loyaltySection;
        while (true) {
            loyaltySection = null;
            if (i2 < length) {
                LoyaltySection loyaltySection2 = sections[i2];
                if (loyaltySection2.viewType != i) {
                    i2++;
                } else {
                    loyaltySection = loyaltySection2;
                    break;
                }
            } else {
                break;
            }
        }
        androidx.recyclerview.widget.RecyclerView.ViewHolder headerViewHolder = null;
        // A type that matches no section gives -1 and falls to a plain BaseViewHolder.
        switch (loyaltySection == null ? -1
                : SectionTypeMapping.$SwitchMap$com$vallera$podifi$android$client$whitelabel$lib$ui$fragment$LoyaltySection[loyaltySection.ordinal()]) {
            case 1:
                // Only the image row is built through ViewFactory, using the owner's inflater.
                headerViewHolder = ViewFactory.create(this.owner.getInflater(), recyclerView);
                break;
            case 2:
                headerViewHolder = new SubtitleViewHolder(recyclerView);
                break;
            case 3:
            case 5:
            case 7:
                headerViewHolder = new TextRowViewHolder(recyclerView);
                break;
            case 4:
            case 8:
                headerViewHolder = new HeaderViewHolder(recyclerView);
                break;
            case 6:
                headerViewHolder = new ScrollSectionViewHolder(recyclerView);
                break;
            default:
                headerViewHolder = new BaseViewHolder(recyclerView);
                break;
        }
        return headerViewHolder;
    }

    @Override
    public final void prepare() {
    }
}
