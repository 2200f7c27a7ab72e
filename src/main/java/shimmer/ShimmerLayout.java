/*
 * Wraps one content view in the Shimmer library's frame layout, with a shimmer built from the
 * stored style.
 */
package shimmer;

import android.view.View;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * A shimmer wrapped around one content view, handing on to the Shimmer library's layout.
 */
public final class ShimmerLayout extends ShimmerFrameLayout {
    public static final int DEFAULT_MOTION = Shimmer.Direction.LEFT_TO_RIGHT;

    private final ShimmerStyle style;

    public ShimmerLayout(View content, ShimmerStyle style) {
        super(content.getContext());
        this.style = style;
        addView(content);
        setShimmer(style.toBuilder().build());
    }

    /**
     * Each call rebuilds from the stored style, so a duration set by an earlier call is not kept.
     */
    public void setShimmerDurationInMillis(long duration) {
        setShimmer(style.toBuilder().setDuration(duration).build());
    }

    public void start() {
        startShimmer();
    }
}
