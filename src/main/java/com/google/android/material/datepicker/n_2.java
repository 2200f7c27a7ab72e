package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragmentConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.StringListItem;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushStylePayload;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;

import whitelabel.push.PushHolder;
import whitelabel.push.ScreenType;

import java.util.ArrayList;

/**
 * The app's own Parcelable.Creator (kept under this package name by the build that merged it).
 * kind selects the class: 10 PushHolder, 12 StringListItem, 13 RegisterFragmentConfiguration, 14 DisplayAttributes.
 * Each reads its fields back in the order that class's writeToParcel writes them.
 */
public final class n_2 implements Parcelable.Creator {
    public final int kind;

    public n_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 10:
                String screen = parcel.readString();
                String action = parcel.readString();
                String title = parcel.readString();
                String screenTitle = parcel.readString();
                String resource = parcel.readString();
                String pushMessage = parcel.readString();
                Integer badgeCount = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                Integer pointsTotal = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                String siteKey = parcel.readString();
                boolean isPost = parcel.readInt() != 0;
                boolean requireDialog = parcel.readInt() != 0;
                ScreenType originator = ScreenType.valueOf(parcel.readString());
                PushStylePayload style = parcel.readInt() == 0 ? null : PushStylePayload.CREATOR.createFromParcel(parcel);
                return new PushHolder(screen, action, title, screenTitle, resource, pushMessage, badgeCount, pointsTotal, siteKey, isPost, requireDialog, originator, style);
            case 12:
                return new StringListItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            case 13:
                ArrayList registrationFields = parcel.createStringArrayList();
                ArrayList mandatoryFields = parcel.createStringArrayList();
                String message = parcel.readString();
                boolean hideCloseButton = parcel.readInt() != 0;
                boolean hideLogoutButton = parcel.readInt() != 0;
                String continueWithHeroKey = parcel.readString();
                DisplayAttributes displayAttributes = parcel.readInt() == 0 ? null : (DisplayAttributes) DisplayAttributes.CREATOR.createFromParcel(parcel);
                String bannerButtonTitle = parcel.readString();
                String saveButtonTitle = parcel.readString();
                boolean hideSectionHeaders = parcel.readInt() != 0;
                return new RegisterFragmentConfiguration(registrationFields, mandatoryFields, message, hideCloseButton, hideLogoutButton, continueWithHeroKey, displayAttributes, bannerButtonTitle, saveButtonTitle, hideSectionHeaders);
            case 14:
                boolean fullScreen = parcel.readInt() != 0;
                boolean hasToolbar = parcel.readInt() != 0;
                boolean hasCloseButton = parcel.readInt() != 0;
                boolean hasSites = parcel.readInt() != 0;
                boolean hasMenu = parcel.readInt() != 0;
                boolean useBottomSheet = parcel.readInt() != 0;
                float bottomSheetRatio = parcel.readFloat();
                Integer peakHeight = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                boolean shouldShowPullTab = parcel.readInt() != 0;
                boolean bottomSheetModal = parcel.readInt() != 0;
                boolean useBrowserTab = parcel.readInt() != 0;
                return new DisplayAttributes(fullScreen, hasToolbar, hasCloseButton, hasSites, hasMenu, useBottomSheet, bottomSheetRatio, peakHeight, shouldShowPullTab, bottomSheetModal, useBrowserTab);
            default:
                throw new IllegalArgumentException("Unknown creator kind " + this.kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 10:
                return new PushHolder[size];
            case 12:
                return new StringListItem[size];
            case 13:
                return new RegisterFragmentConfiguration[size];
            case 14:
                return new DisplayAttributes[size];
            default:
                throw new IllegalArgumentException("Unknown creator kind " + this.kind);
        }
    }
}
