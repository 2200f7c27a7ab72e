/*
 * Holds the settings for the registration screen as an immutable Parcelable value: the field
 * lists, a message, visibility flags, a hero key with display attributes, and button titles.
 * equals and hashCode cover all ten fields. writeToParcel writes them in a fixed order, and that
 * order is what the CREATOR must read back. Both lists are written as string lists, so their
 * elements are expected to be strings.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;

import java.util.ArrayList;
import java.util.List;

public final class RegisterFragmentConfiguration implements Parcelable {
    public final boolean hideCloseButton;

    /**
     * Stored as given by the constructor; the object keeps a reference to the caller's list rather
     * than a copy.
     */
    public final List mandatoryFields;
    public final String message;
    public final boolean hideLogoutButton;
    public final String continueWithHeroKey;
    public final DisplayAttributes continueWithHeroDisplayAttributes;
    public final String bannerButtonTitle;
    public final String saveButtonTitle;
    public final boolean hideSectionHeaders;

    public final List registrationFields;

    /**
     * Reader side of the parcel format; it has to read fields in exactly the order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<RegisterFragmentConfiguration> CREATOR = new com.google.android.material.datepicker.ParcelCreators(13);

    public RegisterFragmentConfiguration(ArrayList registrationFields, ArrayList mandatoryFields, String message, boolean hideCloseButton, boolean hideLogoutButton, String continueWithHeroKey, DisplayAttributes continueWithHeroDisplayAttributes, String bannerButtonTitle, String saveButtonTitle, boolean hideSectionHeaders) {
        this.registrationFields = registrationFields;
        this.mandatoryFields = mandatoryFields;
        this.message = message;
        this.hideCloseButton = hideCloseButton;
        this.hideLogoutButton = hideLogoutButton;
        this.continueWithHeroKey = continueWithHeroKey;
        this.continueWithHeroDisplayAttributes = continueWithHeroDisplayAttributes;
        this.bannerButtonTitle = bannerButtonTitle;
        this.saveButtonTitle = saveButtonTitle;
        this.hideSectionHeaders = hideSectionHeaders;
    }

    @Override
    public final int describeContents() {
        // 0 declares no special contents such as file descriptors in the parcel.
        return 0;
    }

    /**
     * Reference equality short-circuits; otherwise every field must match, and Intrinsics.areEqual
     * treats two nulls as equal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterFragmentConfiguration)) {
            return false;
        }
        RegisterFragmentConfiguration that = (RegisterFragmentConfiguration) other;
        if (!Intrinsics.areEqual(this.registrationFields, that.registrationFields) || !Intrinsics.areEqual(this.mandatoryFields, that.mandatoryFields) || !Intrinsics.areEqual(this.message, that.message) || this.hideCloseButton != that.hideCloseButton || this.hideLogoutButton != that.hideLogoutButton || !Intrinsics.areEqual(this.continueWithHeroKey, that.continueWithHeroKey) || !Intrinsics.areEqual(this.continueWithHeroDisplayAttributes, that.continueWithHeroDisplayAttributes) || !Intrinsics.areEqual(this.bannerButtonTitle, that.bannerButtonTitle) || !Intrinsics.areEqual(this.saveButtonTitle, that.saveButtonTitle) || this.hideSectionHeaders != that.hideSectionHeaders) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Both lists are dereferenced without a null check, so hashCode requires them to be
        // non-null. If registrationFields hashes to 1 and mandatoryFields to 2, listsHash is
        // (1*31+2)*31 = 1023.
        int listsHash = ((this.registrationFields.hashCode() * 31) + this.mandatoryFields.hashCode()) * 31;
        String message = this.message;
        // Nullable fields contribute 0 and booleans 1231 or 1237, the same values Boolean.hashCode
        // uses; each step multiplies by 31 before adding, so field order changes the result.
        int keyHash = ((((((listsHash + (message == null ? 0 : message.hashCode())) * 31) + (this.hideCloseButton ? 1231 : 1237)) * 31) + (this.hideLogoutButton ? 1231 : 1237)) * 31) + (this.continueWithHeroKey == null ? 0 : this.continueWithHeroKey.hashCode());
        DisplayAttributes displayAttributes = this.continueWithHeroDisplayAttributes;
        int attributesHash = ((keyHash * 31) + (displayAttributes == null ? 0 : displayAttributes.hashCode())) * 31;
        String bannerButtonTitle = this.bannerButtonTitle;
        int bannerHash = (attributesHash + (bannerButtonTitle == null ? 0 : bannerButtonTitle.hashCode())) * 31;
        String saveButtonTitle = this.saveButtonTitle;
        // Ends with the hideSectionHeaders term, so otherwise equal configurations differ by 6 in
        // hash (1237 - 1231) when only that flag differs.
        return ((bannerHash + (saveButtonTitle != null ? saveButtonTitle.hashCode() : 0)) * 31) + (this.hideSectionHeaders ? 1231 : 1237);
    }

    /**
     * Lists every field in constructor order as name=value pairs, for logging and debugging.
     */
    public final String toString() {
        List registrationFields = this.registrationFields;
        List mandatoryFields = this.mandatoryFields;
        String message = this.message;
        boolean hideCloseButton = this.hideCloseButton;
        boolean hideLogoutButton = this.hideLogoutButton;
        String continueWithHeroKey = this.continueWithHeroKey;
        DisplayAttributes displayAttributes = this.continueWithHeroDisplayAttributes;
        String bannerButtonTitle = this.bannerButtonTitle;
        String saveButtonTitle = this.saveButtonTitle;
        boolean hideSectionHeaders = this.hideSectionHeaders;
        StringBuilder sb = new StringBuilder("RegisterFragmentConfiguration(registrationFields=");
        sb.append(registrationFields);
        sb.append(", mandatoryFields=");
        sb.append(mandatoryFields);
        sb.append(", message=");
        sb.append(message);
        sb.append(", hideCloseButton=");
        sb.append(hideCloseButton);
        sb.append(", hideLogoutButton=");
        sb.append(hideLogoutButton);
        sb.append(", continueWithHeroKey=");
        sb.append(continueWithHeroKey);
        sb.append(", continueWithHeroDisplayAttributes=");
        sb.append(displayAttributes);
        sb.append(", bannerButtonTitle=");
        sb.append(bannerButtonTitle);
        sb.append(", saveButtonTitle=");
        sb.append(saveButtonTitle);
        sb.append(", hideSectionHeaders=");
        sb.append(hideSectionHeaders);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeStringList(this.registrationFields);
        out.writeStringList(this.mandatoryFields);
        out.writeString(this.message);
        // Booleans are written as int 1 or 0.
        out.writeInt(this.hideCloseButton ? 1 : 0);
        out.writeInt(this.hideLogoutButton ? 1 : 0);
        out.writeString(this.continueWithHeroKey);
        DisplayAttributes displayAttributes = this.continueWithHeroDisplayAttributes;
        // A presence marker precedes the attributes: 0 means null and nothing more is written,
        // while 1 means the attributes follow, so the reader knows whether to read them.
        if (displayAttributes == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            displayAttributes.writeToParcel(out, flags);
        }
        out.writeString(this.bannerButtonTitle);
        out.writeString(this.saveButtonTitle);
        out.writeInt(this.hideSectionHeaders ? 1 : 0);
    }
}
