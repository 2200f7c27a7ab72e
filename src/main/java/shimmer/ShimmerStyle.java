/*
 * Holds a shimmer's base colour, highlight colour and direction, and turns them into a Facebook
 * Shimmer colour-highlight builder.
 */
package shimmer;

import com.facebook.shimmer.Shimmer;

/**
 * Colours and direction of a shimmer: the base colour under a moving highlight.
 */
public final class ShimmerStyle {
    public final int baseColor;
    public final int highlightColor;
    public final int motion;

    public ShimmerStyle(int baseColor, int highlightColor, int motion) {
        this.baseColor = baseColor;
        this.highlightColor = highlightColor;
        this.motion = motion;
    }

    /**
     * Both alphas are set to 1, so base and highlight are drawn fully opaque; auto start is off,
     * so the shimmer runs only once something starts it.
     */
    Shimmer.ColorHighlightBuilder toBuilder() {
        return new Shimmer.ColorHighlightBuilder()
                .setBaseColor(baseColor)
                .setHighlightColor(highlightColor)
                .setBaseAlpha(1f)
                .setHighlightAlpha(1f)
                .setDirection(motion)
                .setAutoStart(false);
    }
}
