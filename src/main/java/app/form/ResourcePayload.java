/*
 * Carries a card source, an optional displayable and an optional position together as one value.
 */
package app.form;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;

public final class ResourcePayload {
    public final CardSource source;
    public final Displayable item;
    public final Integer position;

    public ResourcePayload(CardSource cardSource, Displayable displayable, Integer num) {
        this.source = cardSource;
        this.item = displayable;
        this.position = num;
    }

    // Bit 2 of the mask leaves the displayable out
    public ResourcePayload(CardSource cardSource, Displayable displayable, int i6) {
        // For example, a mask of 2 drops the displayable, giving (source, null, null); the
        // position is always null through this constructor.
        this(cardSource, (i6 & 2) != 0 ? null : displayable, null);
    }
}
