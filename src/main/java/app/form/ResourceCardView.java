/*
 * Shows one MabResource as a standalone card view. The constructor inflates the card layout, sets
 * rounding, registers a global layout listener on the card, starts the image load and adds the
 * inflated root to itself. The touch-feedback listener lives only while the view is attached to a
 * window: it is installed in onAttachedToWindow and removed in onDetachedFromWindow. The
 * application and resource are exposed through getters.
 */
package app.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.MabHomeItemCardView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

import kotlin.jvm.internal.Intrinsics;
import app.dispatch.SwitchLambda;
import com.bumptech.glide.load.model.GlideUrl;
import layout.CardLayoutListener;
import touch.TouchFeedbackListener;

public final class ResourceCardView extends RelativeLayout {
    public static final int defaultState = 0;

    public final WhiteLabelApplication application;
    public final MabResource resource;
    public final boolean highlighted;
    public final View root;
    public final ImageView imageView;

    public ResourceCardView(Context context, WhiteLabelApplication application, MabResource resource, boolean rounded, boolean highlighted) {
        super(context);
        this.application = application;
        this.resource = resource;
        this.highlighted = highlighted;

        // Inflated unattached so that the child views can be found and set up before the root is
        // added at the end of the constructor.
        View root = LayoutInflater.from(getContext()).inflate(2131558549, this, false);
        Intrinsics.checkNotNullExpressionValue(root, "inflate(...)");
        this.root = root;

        View findViewById = this.root.findViewById(2131362418);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.imageView = (ImageView) findViewById;

        View rootField = this.root;
        if (rootField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        View findViewById2 = rootField.findViewById(2131362423);
        MabHomeItemCardView mabHomeItemCardView = (MabHomeItemCardView) findViewById2;
        mabHomeItemCardView.setRound(rounded);
        // A global layout listener on the card, created with this view and mode 1, which lets it
        // act on the card once layout has happened.
        mabHomeItemCardView.getViewTreeObserver().addOnGlobalLayoutListener(new CardLayoutListener(mabHomeItemCardView, this, 1));
        Intrinsics.checkNotNullExpressionValue(mabHomeItemCardView, "apply(...)");
        CardView cardView = (CardView) findViewById2;

        // The image URL is given a width parameter of 0.0, and loading is skipped when the result
        // is null.
        String imageUrl = WhiteLabelUtils.addImageWidthParam(resource.getImageUrl(), 0.0);
        if (imageUrl != null) {
            Context context2 = getContext();
            GlideUrl imageRequest = new GlideUrl(imageUrl);
            ImageView imageView = this.imageView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
                throw null;
            }
            WhiteLabelUtils.loadImageByUrl(context2, imageRequest, imageView);
        }

        View view = this.root;
        if (view != null) {
            addView(view);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
    }

    public final WhiteLabelApplication getApp() {
        return this.application;
    }

    public final MabResource getResource() {
        return this.resource;
    }

    /**
     * The listener is created on each attach, so a view that is detached and reattached gets a
     * fresh one.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = this.root;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // The touch handler gets this view, so it can reach getResource and getApp when it fires.
        SwitchLambda switchLambda = new SwitchLambda(this, 10);
        view.setOnTouchListener(new TouchFeedbackListener(switchLambda, 3));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        View view = this.root;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // Removing the listener on detach pairs with its installation on attach, so a detached
        // view holds no handler.
        view.setOnTouchListener(null);
    }
}
