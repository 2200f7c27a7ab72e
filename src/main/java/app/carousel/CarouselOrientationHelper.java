package app.carousel;

import orientation.OrientationHelper;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * noIntentSolution picks one of two padding rules. Kind 0 subtracts padding only from start, and
 * any other kind subtracts it only from end.
 */
public final class CarouselOrientationHelper extends OrientationHelper {
    public final CarouselLayoutManager carouselLayoutManager;

    public final int noIntentSolution;

    public CarouselOrientationHelper(int orientation, CarouselLayoutManager layoutManager, int kind) {
        super(orientation);

        this.noIntentSolution = kind;
        this.carouselLayoutManager = layoutManager;
    }

    public final int getEndAfterPadding() {
        switch (this.noIntentSolution) {
            case 0:
                return (this.carouselLayoutManager).end;
        }

        return (this.carouselLayoutManager).end - (this.carouselLayoutManager).getEndPadding();
    }

    public final int getStartAfterPadding() {
        switch (this.noIntentSolution) {
            case 0:
                return (this.carouselLayoutManager).start - (this.carouselLayoutManager).getStartPadding();
        }

        return (this.carouselLayoutManager).start;
    }

    /**
     * Kind 0 always returns 0. Other kinds return start when H0() is true and 0 otherwise.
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
                        i = carouselLayoutManager1.E();
                        break;
                }
                return i;
            default:
                if (carouselLayoutManager1.H0()) {
                    i = getStartAfterPadding();
                } else {
                    switch (this.noIntentSolution) {
                        case 0:
                            i = carouselLayoutManager1.C();
                            break;
                        default:
                            break;
                    }
                }
                return i;
        }
    }
}
