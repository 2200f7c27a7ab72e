/*
 * Computes carousel edge positions from the layout manager's current size and padding. The kind
 * value chosen at construction decides which rule each method applies: kind 0 takes one branch and
 * any other value takes the other. The debug decoration reads these results to place its line
 * endpoints.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOrientationHelper {
    public final int orientation;

    public final CarouselLayoutManager carouselLayoutManager;

    public final int noIntentSolution;

    public CarouselOrientationHelper(int orientation, CarouselLayoutManager layoutManager, int kind) {
        this.orientation = orientation;

        this.noIntentSolution = kind;
        this.carouselLayoutManager = layoutManager;
    }

    /**
     * Kind 0 returns the full height. Other kinds subtract the bottom padding; for example, a
     * height of 800 with a bottom padding of 16 gives 784.
     */
    public final int getEndAfterPadding() {
        switch (this.noIntentSolution) {
            case 0:
                return (this.carouselLayoutManager).getHeight();
        }

        return (this.carouselLayoutManager).getHeight() - (this.carouselLayoutManager).getPaddingBottom();
    }

    /**
     * Kind 0 subtracts the right padding; for example, a width of 1080 with a right padding of 24
     * gives 1056. Other kinds return the full width.
     */
    public final int getStartAfterPadding() {
        switch (this.noIntentSolution) {
            case 0:
                return (this.carouselLayoutManager).getWidth() - (this.carouselLayoutManager).getPaddingRight();
        }

        return (this.carouselLayoutManager).getWidth();
    }

    /**
     * Kind 0 always returns 0. Other kinds return start when the layout is right-to-left and 0 otherwise.
     */
    public final int getTotalSpace() {
        int i = 0;
        CarouselLayoutManager carouselLayoutManager1 = this.carouselLayoutManager;

        switch (this.noIntentSolution) {
            case 0:
                switch (this.noIntentSolution) {
                    case 0:
                        break;
                    default:
                        i = carouselLayoutManager1.getPaddingTop();
                        break;
                }
                return i;
            default:
                // A layout direction of 1 is right-to-left in Android's View constants. Since the
                // kind is non-zero on this path, getStartAfterPadding returns the full width.
                if (carouselLayoutManager1.getLayoutDirection() == 1) {
                    i = getStartAfterPadding();
                } else {
                    switch (this.noIntentSolution) {
                        case 0:
                            i = carouselLayoutManager1.getPaddingLeft();
                            break;
                        default:
                            break;
                    }
                }
                return i;
        }
    }
}
