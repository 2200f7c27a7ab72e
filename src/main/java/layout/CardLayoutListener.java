package layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.form.ResourceCardView;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

/**
 * Sizes a resource card once it has a width, then removes itself. Kind 1 (ResourceCardView): a
 * highlighted card (flex grid, horizontal list) is square; any other card takes the height the
 * app's aspect ratio setting gives its width.
 */
public final class CardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View card;
    public final Object owner;
    public final int kind;

    public CardLayoutListener(View card, Object owner, int kind) {
        this.card = card;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        View card = this.card;
        int width = card.getWidth();
        // Nothing is known before the first pass that gives the card a width.
        if (width <= 0) {
            return;
        }
        card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ResourceCardView cardView = (ResourceCardView) this.owner;
        int height;
        if (cardView.highlighted) {
            height = width;
        } else {
            WhiteLabelApplication app = (WhiteLabelApplication) card.getContext().getApplicationContext();
            height = (int) (width / app.objectHolder.getConfigurationOrDefault().getAspectRatio());
        }
        ViewGroup.LayoutParams params = card.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            card.setLayoutParams(params);
        }
    }
}
