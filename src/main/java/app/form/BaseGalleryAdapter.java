/*
 * Keeps the hosting fragment weakly, along with the inflater, context, base URL and item list, and
 * works out the cell size that subclasses use when binding. The constructor measures the default
 * display once through updateDimensions. That method derives cellWidth and cellHeight from the
 * screen width, the configured aspect ratio and the width spec. Subclasses implement
 * bindViewHolder and can share applyBackground to colour image cards from an item's settings.
 */
package app.form;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;

import androidx.recyclerview.widget.RecyclerView;
import app.rewards.ObjectHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.HeroCarouselController;
import com.vallera.podifi.android.client.whitelabel.lib.utils.HeroImageAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenWidthSpec;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.HeroImageSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseGalleryAdapter {
    public HeroImageAdapter sizeConfig;
    public HeroCarouselController ratioHelper;
    public final WeakReference<HeroFragment> fragmentRef;
    public final ArrayList viewHolders;
    public int cellWidth;
    public int cellHeight;
    public final LayoutInflater inflater;
    public final ObjectHolder imageLoader;
    public final String baseUrl;
    public final Context context;
    public final List items;
    public ViewPager2 pager;

    /**
     * imageLoader and context are assigned before the measuring call because updateDimensions
     * reads both. If the window service is unavailable, cellWidth and cellHeight stay 0 until
     * updateDimensions is called again.
     */
    public BaseGalleryAdapter(HeroFragment fragment, LayoutInflater inflater, RecyclerView.Adapter adapterHost, ObjectHolder imageLoader, Context context, String baseUrl, List items) {
        this.fragmentRef = new WeakReference(fragment);
        this.inflater = inflater;
        new WeakReference(adapterHost);
        this.imageLoader = imageLoader;
        this.context = context;
        this.baseUrl = baseUrl;
        WindowManager windowManager = (WindowManager) inflater.getContext().getSystemService("window");
        if (windowManager != null) {
            updateDimensions(windowManager.getDefaultDisplay());
        }
        this.items = items;
        this.viewHolders = new ArrayList();
    }

    /**
     * A null settings object, or a null or empty colour, gives a transparent background (0). Any
     * other string goes through Color.parseColor, which throws IllegalArgumentException on an
     * unparseable value.
     */
    public static void applyBackground(ImageCardHolder holder, HeroImageSettings settings) {
        if (settings == null || settings.getBackgroundColour() == null || settings.getBackgroundColour().isEmpty()) {
            holder.root.setBackgroundColor(0);
        } else {
            holder.root.setBackgroundColor(Color.parseColor(settings.getBackgroundColour()));
        }
    }

    public abstract void bindViewHolder(GalleryViewHolder holder, int position, List heroImageTraits, View.OnClickListener onClickListener, boolean hasHeaderCard);

    /**
     * Width starts as the display width in pixels. When the width spec uses percent, twice its
     * width is subtracted and height is recomputed from the new width: 1080 − 2 × 40 = 1000, and
     * an aspect of 2.0 gives 500. An aspect of 0 or less gives height 0 rather than a division.
     * Returns the metrics it filled.
     */
    public DisplayMetrics updateDimensions(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        this.cellHeight = (int) UiUtils.getScreenWidthRatio(imageLoader.getConfigurationOrDefault().getAspectRatio(), display);
        this.cellWidth = metrics.widthPixels;
        ScreenWidthSpec spec = new ScreenWidthSpec(context, imageLoader.getConfigurationOrDefault().screenWidthRatio());
        if (spec.getUsePercent()) {
            this.cellWidth -= (int) (spec.getWidth() * 2.0);
            double aspect = imageLoader.getConfigurationOrDefault().getAspectRatio();
            this.cellHeight = (int) (aspect > 0 ? cellWidth / aspect : 0);
        }
        return metrics;
    }
}
