package com.vallera.podifi.android.sdk.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A user rating associated with a resource in the system. Support ranges
 * between 1 and 5 (inclusive).
 */

public enum Rating {

    RATING_1(1), RATING_2(2), RATING_3(3), RATING_4(4), RATING_5(5);

    private final int rating;

    Rating(final int rating) {
        this.rating = rating;
    }

    /**
     * Get the rating integer.
     */
    @JsonValue
    public int asInt() {
        return rating;
    }

    /**
     * Overloads the enum's valueOf(String). This version maps 1 to 5 and throws for any other int.
     */
    public static Rating valueOf(final int val) {
        switch(val) {
            case 1: return RATING_1;
            case 2: return RATING_2;
            case 3: return RATING_3;
            case 4: return RATING_4;
            case 5: return RATING_5;
            default:
                throw new IllegalArgumentException("Rating values must be between 1 and 5");
        }
    }

    /**
     * Used when reading JSON. Values outside 1 to 5, such as 0 or 6, become null instead of
     * failing the whole read.
     */
    @JsonCreator
    public static Rating valueOfSafeNull(final int rating) {
        Rating ratingEnum = null;

        try {
            ratingEnum = valueOf(rating);
        } catch (final IllegalArgumentException e) {
            // out of range values yield null
        }

        return ratingEnum;
    }
}
