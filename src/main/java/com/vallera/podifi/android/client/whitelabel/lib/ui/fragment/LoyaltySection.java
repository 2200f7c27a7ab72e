package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Rows of the loyalty scheme screen, in display order. DetailSectionAdapter binds each through
 * SectionTypeMapping; a scheme not yet in the wallet leaves out POINTS, TRANSACTIONS_TITLE and
 * TRANSACTIONS.
 */
public enum LoyaltySection {
    IMAGE(0),
    TITLE(1),
    POINTS(2),
    DESCRIPTION(3),
    TRANSACTIONS_TITLE(4),
    TRANSACTIONS(5),
    TERMS_TITLE(6),
    TERMS(7);

    /** The adapter's view type for this row; each row has its own holder. */
    public final int viewType;

    LoyaltySection(int viewType) {
        this.viewType = viewType;
    }
}
