/*
 * Rebuilds the app's parcelled objects for Android's Parcelable machinery: the kind fixed at
 * construction decides which type createFromParcel reads and which array type newArray allocates.
 * Any kind other than 10, 12 or 13 falls to DisplayAttributes. Nullable values are preceded by an
 * int presence flag, so every read must consume exactly what the writer wrote or all later fields
 * shift.
 */
package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallera.podifi.android.client.whitelabel.lib.push.PushStylePayload;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragmentConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.StringListItem;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;

import whitelabel.push.PushHolder;
import whitelabel.push.ScreenType;

/**
 * The app's own parcel creators (kept under this package name by the build that merged them),
 * picked by kind: 10 PushHolder, 12 StringListItem, 13 RegisterFragmentConfiguration, 14
 * DisplayAttributes. Each reads the fields in the order its writeToParcel writes them.
 */
public final class ParcelCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    /**
     * A flag int comes first: 0 means null and no value follows; otherwise the next int is the
     * value. For ints [1, 7] this returns 7 and consumes two ints; for [0] it returns null and
     * consumes one.
     */
    private static Integer readOptionalInt(Parcel in) {
        return in.readInt() == 0 ? null : in.readInt();
    }

    /**
     * Reads eleven values in a fixed order: six booleans stored as ints, the sheet ratio as a
     * float, the optional peak height, then three more booleans. Kind 13 reuses it for its nested
     * hero attributes.
     */
    public static DisplayAttributes readDisplayAttributes(Parcel in) {
        boolean fullScreen = in.readInt() != 0;
        boolean hasToolbar = in.readInt() != 0;
        boolean hasCloseButton = in.readInt() != 0;
        boolean hasSites = in.readInt() != 0;
        boolean hasMenu = in.readInt() != 0;
        boolean useBottomSheet = in.readInt() != 0;
        float bottomSheetRatio = in.readFloat();
        Integer peakHeight = readOptionalInt(in);
        boolean shouldShowPullTab = in.readInt() != 0;
        boolean bottomSheetModal = in.readInt() != 0;
        boolean useBrowserTab = in.readInt() != 0;
        return new DisplayAttributes(fullScreen, hasToolbar, hasCloseButton, hasSites, hasMenu, useBottomSheet,
                bottomSheetRatio, peakHeight, shouldShowPullTab, bottomSheetModal, useBrowserTab);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 10: {
                String screen = in.readString();
                String action = in.readString();
                String title = in.readString();
                String screenTitle = in.readString();
                String resource = in.readString();
                String message = in.readString();
                Integer badgeCount = readOptionalInt(in);
                Integer pointsTotal = readOptionalInt(in);
                String siteKey = in.readString();
                boolean isPost = in.readInt() != 0;
                boolean requireDialog = in.readInt() != 0;
                // Enum.valueOf throws on a null or unknown name, so the parcel must carry a valid
                // ScreenType name here.
                ScreenType originator = ScreenType.valueOf(in.readString());
                // When the flag is non-zero, PushStylePayload's own creator continues reading from
                // the same parcel position, so the style must be the last thing written.
                PushStylePayload style = in.readInt() == 0 ? null : PushStylePayload.CREATOR.createFromParcel(in);
                return new PushHolder(screen, action, title, screenTitle, resource, message, badgeCount, pointsTotal,
                        siteKey, isPost, requireDialog, originator, style);
            }
            case 12:
                // Java evaluates arguments left to right, so the five strings reach the
                // constructor in parcel order.
                return new StringListItem(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
            case 13: {
                java.util.ArrayList<String> registrationFields = in.createStringArrayList();
                java.util.ArrayList<String> mandatoryFields = in.createStringArrayList();
                String message = in.readString();
                boolean hideCloseButton = in.readInt() != 0;
                boolean hideLogoutButton = in.readInt() != 0;
                String continueWithHeroKey = in.readString();
                // The hero attributes sit between the hero key and the button titles; their flag
                // must be read before them so the titles that follow line up.
                DisplayAttributes heroAttributes = in.readInt() == 0 ? null : readDisplayAttributes(in);
                String bannerButtonTitle = in.readString();
                String saveButtonTitle = in.readString();
                boolean hideSectionHeaders = in.readInt() != 0;
                return new RegisterFragmentConfiguration(registrationFields, mandatoryFields, message, hideCloseButton,
                        hideLogoutButton, continueWithHeroKey, heroAttributes, bannerButtonTitle, saveButtonTitle,
                        hideSectionHeaders);
            }
            // Every kind not matched above, including 14, reads DisplayAttributes.
            default:
                return readDisplayAttributes(in);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Mirrors the switch in createFromParcel so the array's element type matches the objects
        // this creator returns.
        switch (kind) {
            case 10:
                return new PushHolder[size];
            case 12:
                return new StringListItem[size];
            case 13:
                return new RegisterFragmentConfiguration[size];
            default:
                return new DisplayAttributes[size];
        }
    }
}
