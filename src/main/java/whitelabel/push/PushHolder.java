/*
 * Parcelable value object carrying the strings, optional counts, two flags, an originator and a
 * style for a push or screen request. The full constructor rejects a null resource or originator.
 * The factories supply both values, and copy checks them again before building. equals and
 * hashCode cover all thirteen fields, and writeToParcel writes those fields in a fixed order.
 */
package whitelabel.push;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.ParcelCreators;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushStylePayload;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

import java.util.Locale;

public final class PushHolder implements Parcelable {
    /**
     * The creator must read fields back in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<PushHolder> CREATOR = new ParcelCreators(10);
    public final String action;
    public final Integer pointsTotal;
    public final Integer badgeCount;
    public final boolean isPost;
    public final String message;
    public final ScreenType originator;
    public final boolean requireDialog;
    public final String resource;
    public final String screen;
    public final String screenTitle;
    public final String siteKey;
    public final PushStylePayload style;
    public final String title;

    public PushHolder(String screen, String action, String title, String screenTitle, String resource, String message, Integer badgeCount, Integer pointsTotal, String siteKey, boolean isPost, boolean requireDialog, ScreenType originator, PushStylePayload style) {
        // Only resource and originator are required; every other reference field may be null.
        // hashCode and writeToParcel rely on this split and skip the null checks for these two.
        Intrinsics.checkNotNullParameter(resource, "resource");
        Intrinsics.checkNotNullParameter(originator, "originator");
        this.screen = screen;
        this.action = action;
        this.title = title;
        this.screenTitle = screenTitle;
        this.resource = resource;
        this.message = message;
        this.badgeCount = badgeCount;
        this.pointsTotal = pointsTotal;
        this.siteKey = siteKey;
        this.isPost = isPost;
        this.requireDialog = requireDialog;
        this.originator = originator;
        this.style = style;
    }

    /**
     * Returns a new holder that changes at most screen, resource and requireDialog. A set mask bit
     * keeps the original value instead of the argument: 1 for screen, 16 for resource, 1024 for
     * requireDialog. For example, mask 17 keeps screen and resource and takes requireDialog from
     * the argument, while mask 0 uses all three arguments.
     */
    public static PushHolder copy(PushHolder pushHolder, String screen, String resource, boolean requireDialog, int mask) {
        if ((mask & 1) != 0) {
            screen = pushHolder.screen;
        }
        String newScreen = screen;
        String action = pushHolder.action;
        String title = pushHolder.title;
        String screenTitle = pushHolder.screenTitle;
        if ((mask & 16) != 0) {
            resource = pushHolder.resource;
        }
        String newResource = resource;
        String message = pushHolder.message;
        Integer badgeCount = pushHolder.badgeCount;
        Integer pointsTotal = pushHolder.pointsTotal;
        String siteKey = pushHolder.siteKey;
        boolean isPost = pushHolder.isPost;
        if ((mask & 1024) != 0) {
            requireDialog = pushHolder.requireDialog;
        }
        ScreenType screenType = pushHolder.originator;
        PushStylePayload pushStylePayload = pushHolder.style;
        pushHolder.getClass();
        // A null resource argument with bit 16 clear fails here, because the original resource is
        // not consulted in that case.
        Intrinsics.checkNotNullParameter(newResource, "resource");
        Intrinsics.checkNotNullParameter(screenType, "originator");
        return new PushHolder(newScreen, action, title, screenTitle, newResource, message, badgeCount, pointsTotal, siteKey, isPost, requireDialog, screenType, pushStylePayload);
    }

    public static PushHolder fromHeroImageScreen(HeroImageScreen heroImageScreen, String resource) {
        Intrinsics.checkNotNullParameter(heroImageScreen, "screen");
        // Lowercasing with Locale.ENGLISH gives the same result under every device locale; for
        // example, a constant named ABC becomes abc.
        String screenName = heroImageScreen.name();
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
        String lowerCase = screenName.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // A null resource becomes an empty string, because the full constructor rejects null.
        if (resource == null) {
            resource = "";
        }
        // Mask 7680 has bits 512 and 2048 set (7680 & 512 = 512, 7680 & 2048 = 2048), so isPost
        // ends up false and the null originator becomes ScreenType.OTHER.
        return new PushHolder(lowerCase, null, null, null, resource, null, null, false, null, 7680);
    }

    public static PushHolder fromScreen(String screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        // Uses the same defaults as fromHeroImageScreen, with an empty resource and the screen
        // string taken as given.
        return new PushHolder(screen, null, null, null, "", null, null, false, null, 7680);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PushHolder)) {
            return false;
        }
        PushHolder pushHolder = (PushHolder) obj;
        // Reference fields are compared null-safely; the two booleans and the enum originator are
        // compared with ==.
        return Intrinsics.areEqual(this.screen, pushHolder.screen) && Intrinsics.areEqual(this.action, pushHolder.action) && Intrinsics.areEqual(this.title, pushHolder.title) && Intrinsics.areEqual(this.screenTitle, pushHolder.screenTitle) && Intrinsics.areEqual(this.resource, pushHolder.resource) && Intrinsics.areEqual(this.message, pushHolder.message) && Intrinsics.areEqual(this.badgeCount, pushHolder.badgeCount) && Intrinsics.areEqual(this.pointsTotal, pushHolder.pointsTotal) && Intrinsics.areEqual(this.siteKey, pushHolder.siteKey) && this.isPost == pushHolder.isPost && this.requireDialog == pushHolder.requireDialog && this.originator == pushHolder.originator && Intrinsics.areEqual(this.style, pushHolder.style);
    }

    public final int hashCode() {
        String screen = this.screen;
        int hash1 = (screen == null ? 0 : screen.hashCode()) * 31;
        String action = this.action;
        int hash2 = (hash1 + (action == null ? 0 : action.hashCode())) * 31;
        String title = this.title;
        int hash3 = (hash2 + (title == null ? 0 : title.hashCode())) * 31;
        String screenTitle = this.screenTitle;
        // resource is hashed without a null check because the constructor guarantees it is
        // non-null.
        int resourceHash = ((hash3 + (screenTitle == null ? 0 : screenTitle.hashCode())) * 31 + this.resource.hashCode()) * 31;
        String message = this.message;
        int hash4 = (resourceHash + (message == null ? 0 : message.hashCode())) * 31;
        Integer badgeCount = this.badgeCount;
        int hash5 = (hash4 + (badgeCount == null ? 0 : badgeCount.hashCode())) * 31;
        Integer pointsTotal = this.pointsTotal;
        int hash6 = (hash5 + (pointsTotal == null ? 0 : pointsTotal.hashCode())) * 31;
        String siteKey = this.siteKey;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the flags
        // hash the same way boxed Booleans would.
        int hash7 = (((hash6 + (siteKey == null ? 0 : siteKey.hashCode())) * 31 + (this.isPost ? 1231 : 1237)) * 31 + (this.requireDialog ? 1231 : 1237)) * 31;
        // The same constructor check makes originator non-null, so it needs no null test; style
        // comes last and is not multiplied again.
        int hash8 = (this.originator.hashCode() + hash7) * 31;
        PushStylePayload pushStylePayload = this.style;
        return hash8 + (pushStylePayload != null ? pushStylePayload.hashCode() : 0);
    }

    public final String toString() {
        return "PushHolder(screen=" + this.screen + ", action=" + this.action + ", title=" + this.title
                + ", screenTitle=" + this.screenTitle + ", resource=" + this.resource + ", message=" + this.message
                + ", badgeCount=" + this.badgeCount + ", pointsTotal=" + this.pointsTotal + ", siteKey="
                + this.siteKey + ", isPost=" + this.isPost + ", requireDialog=" + this.requireDialog
                + ", originator=" + this.originator + ", style=" + this.style + ")";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.screen);
        parcel.writeString(this.action);
        parcel.writeString(this.title);
        parcel.writeString(this.screenTitle);
        parcel.writeString(this.resource);
        parcel.writeString(this.message);
        Integer badgeCount = this.badgeCount;
        // Each nullable Integer is written as a presence int (0 or 1), followed by the value only
        // when present. For example, a badgeCount of 5 writes 1 then 5, while null writes only 0.
        if (badgeCount == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(badgeCount.intValue());
        }
        Integer pointsTotal = this.pointsTotal;
        if (pointsTotal == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(pointsTotal.intValue());
        }
        parcel.writeString(this.siteKey);
        parcel.writeInt(this.isPost ? 1 : 0);
        parcel.writeInt(this.requireDialog ? 1 : 0);
        // The enum is written by its name, so the reader must resolve it by name as well.
        parcel.writeString(this.originator.name());
        PushStylePayload pushStylePayload = this.style;
        if (pushStylePayload == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // style follows the same presence-flag pattern and then writes its own fields into the
            // same parcel.
            pushStylePayload.writeToParcel(parcel, flags);
        }
    }

    // Bits in mask select defaults: 0x200 clears isPost, 0x800 uses ScreenType.OTHER.
    public PushHolder(String screen, String action, String title, String screenTitle, String resource, String message, String siteKey, boolean isPost, ScreenType screenType, int mask) {
        // Besides the masked defaults, this path always leaves badgeCount, pointsTotal and style
        // null and requireDialog false.
        this(screen, action, title, screenTitle, resource, message, null, null, siteKey, (mask & 512) != 0 ? false : isPost, false, (mask & 2048) != 0 ? ScreenType.OTHER : screenType, null);
    }
}
