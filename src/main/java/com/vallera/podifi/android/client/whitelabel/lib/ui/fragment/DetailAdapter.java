/*
 * Builds the rows of the offer and loyalty scheme detail screens from the fragment's section
 * items. kindAt turns each item into a row kind, and that kind is also the RecyclerView view type.
 * onCreateViewHolder uses the kind to pick the holder and layout, and onBindViewHolder fills it
 * from the offer or scheme that getDisplayable reads from the fragment. The mode given at
 * construction decides which fragment class is cast to and how a nearby-site click is routed.
 * prepare rebinds the whole list when a barcode row is present.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.CaptionViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PassbookClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;

import java.util.List;

import app.form.OverlayViewHolder;
import app.form.TrailNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.LoyaltyTrailMapView;
import contracts.MapState;
import app.loyalty.LoyaltyStampView;
import flow.MainNavigator;
import timber.log.Timber;

/**
 * Adapter for the offer (mode 1) and loyalty scheme (mode 0) detail screens. Items are the
 * fragment's numbered sections (IndexedItem for offers, LoyaltyDetailSectionItem for schemes); each
 * row kind is its own view type, numbered as the offer sections are (StringHelpers.offerDetailSectionName names them), and a
 * loyalty section number is turned into that kind by LOYALTY_KINDS.
 */
public final class DetailAdapter extends PagedAdapterBase {

    /**
     * Row kinds, used directly as view types. An offer item's index is taken as it is, so these
     * numbers must match the offer section numbers. Kind 0 has no entry here and ends up as an
     * empty view.
     */
    public static final int DETAILS = 1;
    public static final int NEARBY_TITLE = 2;
    public static final int NEARBY_SITE = 3;
    public static final int BARCODE = 4;
    public static final int AVAILABILITY = 5;
    public static final int PASSBOOK = 6;
    public static final int MEMBERSHIP_NUMBER = 7;
    public static final int MEMBERSHIP_PHOTO = 8;
    public static final int PLACEHOLDER = 9;
    /** The stamp card of a scheme, for both its empty-stamp and its tier sections. */
    public static final int STAMPS = 10;
    /** The trail map of a scheme whose stamps are collected at its sites (UNIQUE or ORDERED). */
    public static final int TRAIL = 11;

    /**
     * Loyalty section number to row kind: 1 barcode of the points transaction id, 2 empty stamps, 3
     * the trail of sites (the only section of UNIQUE and ORDERED schemes, whose stamps TrailMapUpdater maps), 4 details, 5 nearby title, 6 nearby site, 7 passbook, 8 membership number, 9 membership
     * photo, 10 placeholder.
     */
    private static final int[] LOYALTY_KINDS = {0, BARCODE, STAMPS, TRAIL, DETAILS, NEARBY_TITLE, NEARBY_SITE,
            PASSBOOK, MEMBERSHIP_NUMBER, MEMBERSHIP_PHOTO, PLACEHOLDER};

    /**
     * Parallel view ids of the availability row: entry i belongs to the i-th day from Monday to
     * Sunday, matching the days array built in onBindViewHolder. All three tables must therefore
     * keep seven entries.
     */
    private static final int[] DAY_IDS = {R.id.wl_day1, R.id.wl_day2, R.id.wl_day3, R.id.wl_day4, R.id.wl_day5,
            R.id.wl_day6, R.id.wl_day7};
    private static final int[] START_IDS = {R.id.wl_start_time1, R.id.wl_start_time2, R.id.wl_start_time3,
            R.id.wl_start_time4, R.id.wl_start_time5, R.id.wl_start_time6, R.id.wl_start_time7};
    private static final int[] END_IDS = {R.id.wl_end_time1, R.id.wl_end_time2, R.id.wl_end_time3,
            R.id.wl_end_time4, R.id.wl_end_time5, R.id.wl_end_time6, R.id.wl_end_time7};

    /**
     * The detail fragment. It is cast to OfferDetailFragment or LoyaltyDetailFragment according to
     * mode, and it supplies the navigators used by click handlers.
     */
    public final SectionListFragment<?> fragment;
    /** 0: LoyaltyDetailFragment, 1: OfferDetailFragment. */
    public final int mode;

    /**
     * The mode must match the fragment's class: mode 1 with an OfferDetailFragment, any other
     * value with a LoyaltyDetailFragment. Otherwise the casts in getDisplayable and in the stamp
     * and trail rows throw ClassCastException.
     */
    public DetailAdapter(SectionListFragment<?> fragment, int mode) {
        super(fragment);
        this.fragment = fragment;
        this.mode = mode;
    }

    /** The offer or loyalty scheme the fragment shows. */
    private Displayable getDisplayable() {
        // Mode 1 reads the offer through getItem; any other mode reads the loyalty fragment's
        // displayable field. A null result makes onBindViewHolder skip the row.
        if (this.mode == 1) {
            return ((OfferDetailFragment) this.fragment).getItem();
        }
        return ((LoyaltyDetailFragment) this.fragment).displayable;
    }

    private int kindAt(int position) {
        Object item = this.items.get(position);
        // Offer items carry their row kind directly as their index.
        if (item instanceof IndexedItem) {
            return ((IndexedItem) item).index;
        }
        // A loyalty section number is looked up in LOYALTY_KINDS, so section 3 gives TRAIL (11).
        // Section 0, a negative number, or 11 and above give 0, which creates an empty view and
        // binds nothing.
        int section = ((LoyaltyDetailSectionItem) item).section;
        return section > 0 && section < LOYALTY_KINDS.length ? LOYALTY_KINDS[section] : 0;
    }

    /** The site a nearby row carries. */
    private Displayable siteAt(int position) {
        // Same split as kindAt: the site displayable comes from whichever item type the list
        // holds.
        Object item = this.items.get(position);
        if (item instanceof IndexedItem) {
            return ((IndexedItem) item).item;
        }
        return ((LoyaltyDetailSectionItem) item).item;
    }

    @Override
    public final int getItemViewType(int position) {
        // Because the row kind is the view type, a recycled holder is only reused for a row of the
        // same kind.
        return kindAt(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The displayable is read on each bind, so a row reflects the item the fragment holds at
        // that moment.
        Displayable displayable = getDisplayable();
        // Nothing is bound once the fragment has lost its item or its activity.
        if (displayable == null || !this.fragment.isAdded()) {
            Timber.e("Cannot bind position %s: fragment not attached", Integer.valueOf(position));
            return;
        }
        Context context = viewHolder.itemView.getContext();
        // The raw offer or scheme. The details, availability, stamp and trail rows cast it to the
        // model class they need.
        Object item = displayable.item;
        WhiteLabelApplication app = this.app;
        // The consumer may be null, which the two membership rows allow for; no other row uses it.
        Consumer consumer = app.sdk.getConsumer();
        switch (kindAt(position)) {
            case DETAILS: {
                String description;
                TermsAndConditions terms;
                // Offers and schemes expose the same two fields through different classes, so this
                // branch only chooses the cast.
                if (displayable.isOffer()) {
                    description = ((Offer) item).getDescription();
                    terms = ((Offer) item).getTermsAndConditions();
                } else {
                    description = ((LoyaltyScheme) item).getDescription();
                    terms = ((LoyaltyScheme) item).getTermsAndConditions();
                }
                String termsDetails = terms != null ? terms.getDetails() : null;
                View view = viewHolder.itemView;
                ((TextView) view.findViewById(R.id.detail_title)).setText(displayable.getName());
                UiUtils.setTextOrHide((TextView) view.findViewById(R.id.detail_description), description, true);
                UiUtils.setTextOrHide((TextView) view.findViewById(R.id.detail_terms), termsDetails, true);
                // The terms heading is hidden whenever the details are blank, including when there
                // are no terms at all. This way the heading never shows without its text.
                view.findViewById(R.id.detail_terms_title).setVisibility(AppUtils.isStringBlank(termsDetails) ? View.GONE : View.VISIBLE);
                break;
            }
            case NEARBY_TITLE:
                ((HeaderViewHolder) viewHolder).headerText.setText(AppUtils.getThemeString(context, R.string.contdesc_mab_get_started_stores));
                break;
            case NEARBY_SITE: {
                CaptionViewHolder captionHolder = (CaptionViewHolder) viewHolder;
                // This is the row's own site, not the screen's offer or scheme.
                final Displayable siteDisplayable = siteAt(position);
                Site site = siteDisplayable.getSite();
                captionHolder.titleView.setText(site.getName());
                captionHolder.subtitleView.setText(ResourceSiteAdapter.addressText(site));
                // A null distance is shown as "0" followed by the unit label rather than left
                // blank.
                String distance = WhiteLabelUtils.getDistanceToLocation(app, site.getLocation());
                captionHolder.detailView.setText((distance == null ? "0" : distance) + " " + WhiteLabelUtils.getDistanceUnitLabel(context));
                // Offer screens hand the click to DelegatingClickListener with the offer, the site
                // and kind 3. Loyalty screens call the LoyaltyDetailListener navigator with the
                // site directly.
                if (this.mode == 1) {
                    captionHolder.itemView.setOnClickListener(new DelegatingClickListener(this.fragment, item, siteDisplayable, 3));
                } else {
                    final SectionListFragment<?> loyaltyFragment = this.fragment;
                    captionHolder.itemView.setOnClickListener(v -> loyaltyFragment.getNavigator(LoyaltyDetailListener.class)
                            .onLoyaltyDetailPodifiResourceSiteDisplayableClicked(siteDisplayable));
                }
                break;
            }
            case BARCODE: {
                // The offer's code, or the transaction id of the scheme's points.
                String typeName = app.objectHolder.getConfigurationOrDefault().configuration.getString("barcode", null);
                // The barcode type read just above and this formatting flag both come from the
                // configuration, or from its default. If the keys are missing, they are null and
                // false.
                boolean format = app.objectHolder.getConfigurationOrDefault().configuration.getBoolean("formatBarcode", false);
                UiUtils.bindBarcodeView(viewHolder.itemView, displayable.getReference(),
                        ContextCompat.getColor(context, R.color.barcode_background), typeName, null, format, false,
                        this.fragment.getNavigator(MainNavigator.class));
                break;
            }
            case AVAILABILITY: {
                View view = viewHolder.itemView;
                // No loyalty section maps to AVAILABILITY, since LOYALTY_KINDS has no such entry.
                // Only offer rows reach this case, so the cast to Offer matches.
                OfferAvailabilities availability = ((Offer) item).getAvailability();
                // Monday comes first, so days[i] lines up with DAY_IDS[i], START_IDS[i] and
                // END_IDS[i]. For example, i = 6 binds Sunday to wl_day7, wl_start_time7 and
                // wl_end_time7.
                List[] days = {availability.getMonday(), availability.getTuesday(), availability.getWednesday(),
                        availability.getThursday(), availability.getFriday(), availability.getSaturday(), availability.getSunday()};
                ((TextView) view.findViewById(R.id.wl_opening_hours)).setText(AppUtils.getThemeString(context, R.string.opening));
                // The shared place-details layout also has a details line, a bank holiday line and
                // an eighth row. Offers do not fill these, so they are hidden.
                view.findViewById(R.id.wl_details).setVisibility(View.GONE);
                view.findViewById(R.id.wl_bank_holidays).setVisibility(View.GONE);
                view.findViewById(R.id.wl_row8).setVisibility(View.GONE);
                for (int i = 0; i < days.length; i++) {
                    UiUtils.bindOfferAvailability((TextView) view.findViewById(DAY_IDS[i]),
                            new TextView[]{view.findViewById(START_IDS[i]), view.findViewById(END_IDS[i])}, days[i]);
                }
                break;
            }
            case PASSBOOK:
                // A new listener is set on each bind, tied to the current fragment and
                // displayable.
                viewHolder.itemView.findViewById(R.id.passbook_button).setOnClickListener(new PassbookClickListener(this.fragment, displayable));
                break;
            case MEMBERSHIP_NUMBER: {
                SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) viewHolder;
                subtitleViewHolder.titleView.setText(AppUtils.getThemeString(context, R.string.membership_number));
                // Without a consumer the text is set to null, leaving only the title in the row.
                subtitleViewHolder.subtitleView.setText(consumer != null ? consumer.getMembershipNumber() : null);
                break;
            }
            case MEMBERSHIP_PHOTO: {
                // The uploaded photo, else one picked on this device and not yet uploaded.
                ImageView photoView = viewHolder.itemView.findViewById(R.id.membership_photo);
                String photoUrl = consumer != null ? consumer.getImageUrl() : null;
                // The URL wins when present, and the local bitmap is used only without a URL. With
                // neither, this bind leaves the image view unchanged.
                if (!AppUtils.isEmpty(photoUrl)) {
                    WhiteLabelUtils.loadImageFromFragmentUrl(this.fragment, WhiteLabelUtils.createImageUrl(app.getUserAgent(), photoUrl), photoView);
                } else if (consumer != null && consumer.getImage() != null) {
                    photoView.setImageBitmap(consumer.getImage());
                }
                break;
            }
            case STAMPS: {
                // A new stamp card for each bind; it loads the stamp image and lays out its grid.
                FrameLayout container = (FrameLayout) viewHolder.itemView;
                // Clearing first stops a recycled container from keeping the previous card beside
                // the new one.
                container.removeAllViews();
                // Loyalty section 2 is what maps to STAMPS. The casts to LoyaltyScheme and
                // LoyaltyDetailFragment need a loyalty screen.
                container.addView(new LoyaltyStampView(LayoutInflater.from(context), (LoyaltyScheme) item,
                        (LoyaltyDetailFragment) this.fragment).rootView);
                break;
            }
            // Loyalty section 3 maps here. The updater receives the map view and the scheme, and
            // getMapAsync may call it after this bind has returned.
            case TRAIL:
                // The map marks the scheme's sites once it is ready.
                ((LoyaltyTrailViewHolder) viewHolder).mapView.getMapAsync(new TrailMapUpdater(1, ((LoyaltyTrailViewHolder) viewHolder).mapView, item));
                break;
            // The placeholder row has nothing to bind.
            default:
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is cast to RecyclerView because the header and subtitle holders take the list
        // itself.
        RecyclerView recyclerView = (RecyclerView) parent;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case DETAILS:
                return new BaseViewHolder(inflater.inflate(R.layout.holder_detail_description, parent, false));
            case NEARBY_TITLE:
                return new HeaderViewHolder(recyclerView);
            case NEARBY_SITE: {
                View view = inflater.inflate(R.layout.holder_row_viewbinder, parent, false);
                // The caption views are looked up once here, so each bind only sets text.
                CaptionViewHolder captionHolder = new CaptionViewHolder(view);
                captionHolder.titleView = view.findViewById(R.id.title);
                captionHolder.subtitleView = view.findViewById(R.id.subtitle);
                captionHolder.detailView = view.findViewById(R.id.detail);
                return captionHolder;
            }
            // The overlay holder makes the screen bright while the barcode shows.
            case BARCODE:
                return new OverlayViewHolder(inflater.inflate(R.layout.view_barcode, parent, false));
            case AVAILABILITY:
                return new BaseViewHolder(inflater.inflate(R.layout.view_place_details, parent, false));
            case PASSBOOK:
                return new BaseViewHolder(inflater.inflate(R.layout.holder_passbook, parent, false));
            case MEMBERSHIP_NUMBER:
                return new SubtitleViewHolder(recyclerView);
            case MEMBERSHIP_PHOTO:
                return new BaseViewHolder(inflater.inflate(R.layout.holder_membership_photo, parent, false));
            case STAMPS: {
                FrameLayout container = new FrameLayout(parent.getContext());
                // The container fills the width and wraps its height, which the stamp card added
                // at bind time then sets.
                container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(container);
            }
            case TRAIL: {
                // The fragment holds the map to pass on its lifecycle; a tapped site goes to the navigator.
                LoyaltyTrailViewHolder trailHolder = new LoyaltyTrailViewHolder(new LoyaltyTrailMapView(parent.getContext(), null));
                trailHolder.mapView = (LoyaltyTrailMapView) trailHolder.itemView;
                // The row is as tall as the screen is wide, e.g. 1080 pixels on a display 1080
                // pixels wide.
                trailHolder.mapView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.getResources().getDisplayMetrics().widthPixels));
                // A map view draws only after its lifecycle calls. So it is created with no saved
                // state and resumed right away, and its state is recorded as resumed.
                trailHolder.mapView.onCreate(null);
                trailHolder.mapView.onResume();
                trailHolder.mapView.setState(MapState.RESUMED);
                // The navigator comes from the fragment. Registering the holder next casts the
                // fragment to LoyaltyDetailFragment, so this row kind needs a loyalty screen.
                trailHolder.mapView.setNavigator(this.fragment.getNavigator(TrailNavigator.class));
                ((LoyaltyDetailFragment) this.fragment).setMapView(trailHolder);
                return trailHolder;
            }
            // The placeholder, and any unknown type, is an empty view.
            default:
                // Kind 0, which an out-of-range loyalty section also produces, lands here as well.
                return new BaseViewHolder(new View(parent.getContext()));
        }
    }

    /**
     * Rebinds the list when it shows a barcode, so the barcode is drawn again for the current
     * size.
     */
    @Override
    public final void prepare() {
        // Scans in order and stops at the first barcode row, since one notifyDataSetChanged
        // rebinds every row. A list with no barcode, or an empty list, is left alone.
        for (int i = 0; i < this.items.size(); i++) {
            if (kindAt(i) == BARCODE) {
                notifyDataSetChanged();
                return;
            }
        }
    }
}
