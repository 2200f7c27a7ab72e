/*
 * Lookup table indexed by LoyaltySection ordinal. An entry left unset stays 0, which neither
 * adapter switch has a case for, so that section lands in the default branches.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public abstract class SectionTypeMapping {
    // Maps LoyaltySection ordinals to the case numbers used by DetailSectionAdapter.
    public static final int[] $SwitchMap$com$vallera$podifi$android$client$whitelabel$lib$ui$fragment$LoyaltySection;
    static {
        // Sized from the enum, so there is one slot per section.
        int[] iArr = new int[LoyaltySection.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Ordinals 1 and 2 are crossed: ordinal 2 gives case 2, the points subtitle, and
            // ordinal 1 below gives case 3, the name row.
            iArr[2] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[1] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[3] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[4] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr[5] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr[6] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError e8) {
        }
        $SwitchMap$com$vallera$podifi$android$client$whitelabel$lib$ui$fragment$LoyaltySection = iArr;
    }
}
