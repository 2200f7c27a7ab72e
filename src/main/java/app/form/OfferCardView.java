/*
 * Builds a card for a loyalty scheme or an offer, picking one of two layouts from the
 * showMembershipPhoto configuration flag at construction. The constructor inflates that layout,
 * looks up its child views and applies theme colors. bind fills in the title, code, optional
 * barcode, click handling and expiry text for a Displayable, and swaps the placeholder for the
 * details section. showRetry does the reverse, hiding details and showing the placeholder with a
 * retry handler, and both stop the shimmer if one is attached. The fragment is held weakly, so
 * every use re-reads it and may get null.
 */
package app.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.net.ClickDispatcher;
import shimmer.ShimmerLayout;
import androidx.core.content.ContextCompat;
import app.startup.AgentBootstrap;
import app.touch.ViewTouchListener;
import app.ui.ToggleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DelegatingClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCopyCardView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BitmapImageTarget;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PassbookClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class OfferCardView extends RelativeLayout {
    public static final int DEFAULT_STATE = 0;
    /**
     * Item currently shown, set by bind and read back when the photo layout builds its expiry
     * line.
     */
    public Displayable displayable;
    /**
     * Starts false and changes only through setFirstTimeIssue.
     */
    public Boolean firstTimeIssue = Boolean.FALSE;
    /**
     * Held weakly so the card does not keep its fragment alive, and each get() may return null.
     */
    public final WeakReference fragmentRef;
    /**
     * Fixed at construction from the configuration flag; it decides which layout fields exist and
     * which branch bind takes.
     */
    public final Boolean showPhoto;
    public final View root;
    /**
     * photoLayout, consumerPhoto, copyCard, iconView and photoCard are looked up only for the
     * photo layout and stay null otherwise.
     */
    public RelativeLayout photoLayout;
    public ThemedImageView consumerPhoto;
    public ThemedCopyCardView copyCard;
    public ImageView iconView;
    public CardView photoCard;
    /**
     * Looked up only for the plain layout and null with the photo layout, which setUpWalletButton
     * checks before touching it.
     */
    public CardView walletCard;
    public final ImageView barcodeImage;
    public final TextView titleView;
    public final TextView expiryView;
    public final TextView codeText;
    public final Button actionButton;
    public final RelativeLayout headerLayout;
    public final RelativeLayout detailsLayout;
    public final ToggleView toggleView;
    /**
     * Shown by showRetry in place of detailsLayout and hidden again by bind.
     */
    public final RelativeLayout placeholderLayout;
    /** The shimmer that wraps detailsLayout while an issue request is pending; set by UiUtils.bindLoyaltyOrOffer. */
    public shimmer.ShimmerLayout shimmerLayout;
    public final Button retryButton;

    /**
     * The flag is read with false as the default, so a missing key gives the plain layout.
     */
    public OfferCardView(WhiteLabelApplication wl, BaseFragment fragment) {
        super(wl.getApplicationContext());
        this.fragmentRef = new WeakReference(fragment);
        boolean preferenceValue = wl.objectHolder.getConfigurationOrDefault().configuration.getBoolean("showMembershipPhoto", false);
        this.showPhoto = Boolean.valueOf(preferenceValue);
        if (preferenceValue) {
            // Inflated without attaching to this view; the single addView below is where either
            // layout joins the card.
            View inflate = LayoutInflater.from(getContext()).inflate(2131558559, this, false);
            this.root = inflate;
            this.photoLayout = (RelativeLayout) inflate.findViewById(2131362929);
            View view = this.root;
            this.consumerPhoto = (ThemedImageView) view.findViewById(2131362928);
            View view2 = this.root;
            this.copyCard = (ThemedCopyCardView) view2.findViewById(2131362923);
            View view3 = this.root;
            this.iconView = (ImageView) view3.findViewById(2131362924);
            View view4 = this.root;
            this.photoCard = (CardView) view4.findViewById(2131362761);
        } else {
            View inflate2 = LayoutInflater.from(getContext()).inflate(2131558558, this, false);
            this.root = inflate2;
            this.walletCard = (CardView) inflate2.findViewById(2131362931);
        }
        // These views are looked up by the same ids whichever layout was chosen, so both layouts
        // must define them.
        View view5 = this.root;
        this.barcodeImage = (ImageView) view5.findViewById(2131362917);
        View view6 = this.root;
        this.titleView = (TextView) view6.findViewById(2131362930);
        View view7 = this.root;
        this.expiryView = (TextView) view7.findViewById(2131362925);
        View view8 = this.root;
        this.codeText = (TextView) view8.findViewById(2131362919);
        View view9 = this.root;
        this.actionButton = (Button) view9.findViewById(2131362922);
        View view10 = this.root;
        this.headerLayout = (RelativeLayout) view10.findViewById(2131362921);
        View view11 = this.root;
        this.detailsLayout = (RelativeLayout) view11.findViewById(2131362926);
        View view12 = this.root;
        this.toggleView = (ToggleView) view12.findViewById(2131362918);
        View view13 = this.root;
        this.placeholderLayout = (RelativeLayout) view13.findViewById(2131362927);
        View view14 = this.root;
        this.retryButton = (Button) view14.findViewById(2131362488);
        // Attached only after every lookup is done, giving the card exactly one child.
        addView(this.root);
        View view15 = this.root;
        int secondaryBackgroundColor = UiUtils.getTranslucentSecondaryBackground(view15.getContext());
        View view16 = this.root;
        view16.setBackgroundColor(secondaryBackgroundColor);
        // Details start GONE until bind or showRetry decides what to show.
        this.detailsLayout.setVisibility(8);
        this.toggleView.setOnClickListener(new ClickDispatcher(this, 21));
        // Photo layout: the header and photo card take the offer home background, while title,
        // expiry, code, action text and the icon tint use the offer home text color.
        if (preferenceValue) {
            View view17 = this.root;
            ThemeColorPalette themeHolder = AgentBootstrap.getThemeHolder(view17.getContext());
            int color = themeHolder.getColor(ThemeAttr.offerHomeBackground);
            ThemeColorPalette themeHolder2 = AgentBootstrap.getThemeHolder(this.titleView.getContext());
            int color2 = themeHolder2.getColor(ThemeAttr.offerHomeText);
            RelativeLayout relativeLayout = this.photoLayout;
            // The photo area takes a fixed resource color rather than a theme color.
            relativeLayout.setBackgroundColor(ContextCompat.getColor(relativeLayout.getContext(), 2131100640));
            this.headerLayout.setBackgroundColor(color);
            this.expiryView.setTextColor(color2);
            this.titleView.setTextColor(color2);
            View view18 = this.root;
            ThemeColorPalette themeHolder3 = AgentBootstrap.getThemeHolder(view18.getContext());
            int color3 = themeHolder3.getColor(ThemeAttr.offerHomeText);
            this.codeText.setTextColor(color3);
            this.actionButton.setTextColor(color3);
            this.iconView.setImageResource(2131230984);
            this.iconView.setColorFilter(color3);
            this.photoCard.setCardBackgroundColor(color);
        } else {
            TextView textView = this.expiryView;
            ThemeColorPalette themeHolder4 = AgentBootstrap.getThemeHolder(textView.getContext());
            this.expiryView.setTextColor(themeHolder4.getColor(ThemeAttr.bodyText));
            ThemeColorPalette themeHolder5 = AgentBootstrap.getThemeHolder(textView.getContext());
            this.titleView.setTextColor(themeHolder5.getColor(ThemeAttr.titleText));
            RelativeLayout relativeLayout2 = this.headerLayout;
            View view19 = this.root;
            ThemeColorPalette themeHolder6 = AgentBootstrap.getThemeHolder(view19.getContext());
            relativeLayout2.setBackgroundColor(themeHolder6.getColor(ThemeAttr.background));
            View view20 = this.root;
            ThemeColorPalette themeHolder7 = AgentBootstrap.getThemeHolder(view20.getContext());
            int color4 = themeHolder7.getColor(ThemeAttr.button);
            this.codeText.setTextColor(color4);
            this.actionButton.setBackgroundColor(color4);
            Button button = this.actionButton;
            View view21 = this.root;
            ThemeColorPalette themeHolder8 = AgentBootstrap.getThemeHolder(view21.getContext());
            button.setTextColor(themeHolder8.getColor(ThemeAttr.buttonText));
        }
    }

    /**
     * Shows the wallet card only when the fragment is still alive, the item is a loyalty scheme
     * and its passbook URL is not blank; otherwise the card is GONE, so offers never show it. With
     * the photo layout walletCard is null and nothing happens.
     */
    private final void setUpWalletButton(Displayable displayable) {
        if (this.walletCard == null) {
            return;
        }
        BaseFragment baseFragment = (BaseFragment) this.fragmentRef.get();
        if (baseFragment == null || !displayable.isLoyaltyScheme() || AppUtils.isStringBlank(displayable.getPassbookUrl2())) {
            CardView cardView = this.walletCard;
            cardView.setVisibility(8);
        } else {
            CardView cardView2 = this.walletCard;
            cardView2.setVisibility(0);
            CardView cardView3 = this.walletCard;
            cardView3.setBackgroundColor(getResources().getColor(2131100622));
            CardView cardView4 = this.walletCard;
            ImageButton imageButton = (ImageButton) cardView4.findViewById(2131361946);
            // The click listener captures the fragment and item as they are now; a later bind
            // installs a fresh one.
            imageButton.setOnClickListener(new PassbookClickListener(baseFragment, displayable));
        }
    }

    /**
     * The item is cast by type: when isLoyaltyScheme is true it is read as a LoyaltyScheme,
     * otherwise as an Offer, so item and flag must agree.
     */
    public final void bind(Displayable displayable) {
        setDisplayable(displayable);
        this.root.setOnTouchListener(new ViewTouchListener(1));
        BaseFragment baseFragment = (BaseFragment) this.fragmentRef.get();
        String str;
        if (displayable.isLoyaltyScheme()) {
            TextView textView = this.titleView;
            textView.setText(AppUtils.getThemeString(textView.getContext(), 2131952082));
            Object obj = displayable.item;
            // For a loyalty scheme the text shown and encoded is the loyalty points transaction
            // id; for an offer it is the offer code.
            String transactionId = ((LoyaltyScheme) obj).getLoyaltyPoints().getTransactionId();
            str = transactionId;
        } else {
            this.titleView.setText(2131952084);
            Object obj2 = displayable.item;
            String code = ((Offer) obj2).getCode();
            str = code;
        }
        setUpWalletButton(displayable);
        this.codeText.setText(str);
        // Without a live fragment the barcode preference can't be read, so the barcode image is
        // left as it was.
        if (baseFragment != null) {
            ImageView imageView = this.barcodeImage;
            String str2 = baseFragment.getApp().appPreferences.prefs.getString("barcode", null);
            View view = this.root;
            Context context = view.getContext();
            // Only "ean128" or "qr", in any case, produces a barcode; null or any other value
            // leaves the image and its visibility unchanged.
            if (str2 != null && (str2.equalsIgnoreCase("ean128") || str2.equalsIgnoreCase("qr"))) {
                // Made VISIBLE before encoding, so a failed encode still leaves a visible but
                // empty image.
                imageView.setVisibility(0);
                com.google.zxing.BarcodeFormat barcodeFormat = str2.equalsIgnoreCase("ean128") ? com.google.zxing.BarcodeFormat.CODE_128 : com.google.zxing.BarcodeFormat.QR_CODE;
                // 150dp tall; linear barcodes are drawn twice as wide as QR codes
                int height = (int) (context.getResources().getDisplayMetrics().density * 150 + 0.5f);
                // Example: at density 2.0, height = (int)(300 + 0.5) = 300 px, so a QR code is
                // 300x300 and a CODE_128 barcode is 600x300.
                int width = barcodeFormat == com.google.zxing.BarcodeFormat.QR_CODE ? height : height * 2;
                Bitmap bitmap;
                try {
                    // If encoding throws, the image is set to a null bitmap rather than keeping an
                    // earlier code.
                    bitmap = UiUtils.encodeBarcodeBitmap(str, barcodeFormat, width, height);
                } catch (com.google.zxing.WriterException e6) {
                    e6.printStackTrace();
                    bitmap = null;
                }
                imageView.setImageBitmap(bitmap);
            }
        }
        // The shimmer may never have been attached, hence the null check before stopping it.
        ShimmerLayout callback = this.shimmerLayout;
        if (callback != null) {
            callback.stopShimmer();
        }
        // Details become VISIBLE and the placeholder GONE, undoing any earlier showRetry.
        this.detailsLayout.setVisibility(0);
        this.placeholderLayout.setVisibility(8);
        // One click handler for this item, attached to the copy card in the photo layout or to the
        // action button otherwise.
        DelegatingClickListener delegatingClickListener = new DelegatingClickListener(this, baseFragment, displayable, 5);
        if (this.showPhoto.booleanValue()) {
            ThemedCopyCardView themedCopyCardView = this.copyCard;
            themedCopyCardView.setOnClickListener(delegatingClickListener);
            BaseFragment baseFragment2 = (BaseFragment) this.fragmentRef.get();
            // The fragment is fetched again to reach the SDK's current consumer; the photo loads
            // only when the consumer has an image URL.
            Consumer consumer = baseFragment2.getApp().sdk.getConsumer();
            if (consumer != null && consumer.getImageUrl() != null) {
                ThemedImageView themedImageView = this.consumerPhoto;
                String imageUrl = consumer.getImageUrl();
                Context photoContext = themedImageView.getContext();
                themedImageView.setContentDescription(AppUtils.getThemeString(photoContext, 2131951895));
                RequestBuilder requestBuilder = Glide.with(themedImageView.getContext()).asBitmap().load(imageUrl);
                com.bumptech.glide.request.BaseRequestOptions options = new com.bumptech.glide.request.RequestOptions();
                // Glide loads the URL as a bitmap, circle-cropped, into a BitmapImageTarget
                // wrapping the photo view.
                RequestBuilder photoRequest = requestBuilder.apply(options.transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()));
                photoRequest.into(new BitmapImageTarget(themedImageView, themedImageView, 0));
                themedImageView.getContext().getResources().getDimension(2131165802);
            }
            // Fades the photo card from opaque to transparent over one second and back again,
            // without end: repeat count -1 is infinite and mode 2 reverses.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1000L);
            alphaAnimation.setRepeatCount(-1);
            alphaAnimation.setRepeatMode(2);
            CardView cardView = this.photoCard;
            cardView.startAnimation(alphaAnimation);
            TextView textView2 = this.expiryView;
            // The expiry line is the item name, followed for offers only by a themed prefix and
            // the end date as dd/MM/yy.
            StringBuilder builder = new StringBuilder().append(this.displayable.getName());
            Displayable displayable2 = this.displayable;
            Object obj3 = displayable2.item;
            // A loyalty scheme, like a null item, shows the name with no expiry suffix.
            Offer offer = displayable2.isLoyaltyScheme() ? null : (Offer) obj3;
            String expiry;
            if (offer != null) {
                View view2 = this.root;
                // Locale.ENGLISH keeps the date formatting independent of the device locale.
                expiry = AppUtils.getThemeString(view2.getContext(), 2131952085) + new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(offer.getEnd());
            } else {
                expiry = "";
            }
            builder.append(expiry);
            textView2.setText(builder.toString());
        } else {
            // Plain layout: the action button takes the click handler, and the expiry view shows
            // fixed text, a themed string for loyalty schemes and a plain resource string for
            // offers.
            Button button = this.actionButton;
            button.setOnClickListener(delegatingClickListener);
            Displayable displayable3 = this.displayable;
            if (displayable3.isLoyaltyScheme()) {
                TextView textView3 = this.expiryView;
                textView3.setText(AppUtils.getThemeString(textView3.getContext(), 2131952081));
            } else {
                this.expiryView.setText(2131952083);
            }
        }
    }

    public Displayable getDisplayable() {
        return this.displayable;
    }

    public void setDisplayable(Displayable displayable) {
        this.displayable = displayable;
    }

    public void setFirstTimeIssue(boolean z) {
        this.firstTimeIssue = Boolean.valueOf(z);
    }

    /**
     * Error state: wires the retry button, stops any shimmer, hides the details and shows the
     * placeholder; bind reverses these visibility changes.
     */
    public final void showRetry(View.OnClickListener onClickListener) {
        Button button = this.retryButton;
        button.setOnClickListener(onClickListener);
        ShimmerLayout callback = this.shimmerLayout;
        if (callback != null) {
            callback.stopShimmer();
        }
        this.detailsLayout.setVisibility(8);
        this.placeholderLayout.setVisibility(0);
    }
}
