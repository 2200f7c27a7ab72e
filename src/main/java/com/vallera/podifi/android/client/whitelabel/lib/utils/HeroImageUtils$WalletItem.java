/*
 * Holds a Displayable's name, its reference as barcode and its getImageUrl2 value, all read once
 * in the constructor into public fields.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import androidx.annotation.Keep;

@Keep
class HeroImageUtils$WalletItem {
    public String name;
    public String barcode;
    public String image;

    public HeroImageUtils$WalletItem(Displayable displayable) {
        this.name = displayable.getName();
        this.barcode = displayable.getReference();
        this.image = displayable.getImageUrl2();
    }
}
