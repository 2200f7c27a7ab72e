package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.model.ResourceType;

import java.util.Objects;

import display.DisplayAttributesFactory;

/**
 * MAB resource (menu item or page) display attributes.
 *
 * @param isFullScreen Shows resource in full screen, hiding system bars.
 * @param hasToolbar   Displays a toolbar above the webview to represent the resource.
 * @param hasCloseButton   Displays an optional close button on the resource toolbar.
 * @param hasSites Displays list of sites near to user before showing web content.
 * @param hasMenu Displays the main menu before showing web content.
 * @param useBottomSheetBehavior       Use bottom sheet behavior to allow the user to overlay the resource and collapse or expand it.
 * @param bottomSheetRatio             Default height to display bottom sheet as a percentage of screen height.
 * @param peakHeight       Custom peak height.
 * @param shouldShowPullTab            Try to keep an always visible pulltab.
 * @param bottomSheetModal             Display the resource as a modal bottom sheet.
 * @param useBrowserTab    Displays the resource in a browser tab.
 */
public final class DisplayAttributes implements Parcelable {

  public static final Parcelable.Creator<DisplayAttributes> CREATOR = new com.google.android.material.datepicker.ParcelCreators(14);
  /**
   * 2047 sets every bit from 0x1 to 0x400, so the arguments are ignored. Full screen, close
   * button, pull tab and modal become true, ratio 0.7, peak height null, everything else false,
   * and hasSites true.
   */
  public static DisplayAttributes createEmpty() {
    // every argument takes its default value
    DisplayAttributes displayAttributes = new DisplayAttributes(
            /* fullScreen= */ false,
            /* hasToolbar= */ false,
            /* hasCloseButton= */ false,
            /* hasMenu= */ false,
            /* useBottomSheet= */ false,
            /* bottomSheetRatio= */ 0f,
            /* peakHeight= */ null,
            /* shouldShowPullTab= */ false,
            /* bottomSheetModal= */ false,
            /* useBrowserTab= */ false,
            /* defaults= */ 2047);
    return displayAttributes;
  }

  // creator
  public static final DisplayAttributes createDefault() {
    return DisplayAttributesFactory.create(null);
  }
  /**
   * Creates the display attributes for a resource.
   *
   * @param mabResource Related resource.
   */
  // creator
  public static final DisplayAttributes forResource(MabResource mabResource) {
    // Menu items get factory-built attributes, and every other resource type shares the fixed
    // template below.
    if (mabResource.getType() == ResourceType.MENU_ITEM) {
      return DisplayAttributesFactory.create(mabResource);
    }
    // Full screen off, with a toolbar and the menu
    DisplayAttributes template =
            new DisplayAttributes(
                /* fullScreen= */ false,
                /* hasToolbar= */ true,
                /* hasCloseButton= */ false,
                /* hasMenu= */ true,
                /* useBottomSheet= */ false,
                /* bottomSheetRatio= */ 0f,
                /* peakHeight= */ null,
                /* shouldShowPullTab= */ false,
                /* bottomSheetModal= */ false,
                /* useBrowserTab= */ false,
                /* defaults= */ 1000);
    // 1000 is 0x200|0x100|0x80|0x40|0x20|0x8. Beyond the arguments kept, the ratio becomes 0.7,
    // pull tab and modal become true and peak height null. The 0x8 bit has no effect.
    return template;
  }
  public final boolean fullScreen;
  public final boolean hasToolbar;
  public final boolean hasCloseButton;
  public final boolean hasMenu;
  public final float bottomSheetRatio;
  public final Integer peakHeight;
  public final boolean shouldShowPullTab;
  public final boolean bottomSheetModal;
  public final boolean useBrowserTab;

  /**
   * Always true when built through the bitmask constructor. Only the eleven-argument constructor
   * can set it false.
   */
  public final boolean hasSites;
  public final boolean useBottomSheet;

  /**
   * hasSites comes fourth, before hasMenu. The bitmask constructor has no hasSites argument, so
   * its fourth argument is hasMenu.
   */
  public DisplayAttributes(
          final boolean fullScreen,
          final boolean hasToolbar,
          final boolean hasCloseButton,
          final boolean hasSites, final boolean hasMenu,
          final boolean useBottomSheet,
          final float bottomSheetRatio,
          final Integer peakHeight,
          final boolean shouldShowPullTab,
          final boolean bottomSheetModal,
          final boolean useBrowserTab) {
    this.fullScreen = fullScreen;
    this.hasToolbar = hasToolbar;
    this.hasCloseButton = hasCloseButton;
    this.hasSites = hasSites;
    this.hasMenu = hasMenu;
    this.useBottomSheet = useBottomSheet;
    this.bottomSheetRatio = bottomSheetRatio;
    this.peakHeight = peakHeight;
    this.shouldShowPullTab = shouldShowPullTab;
    this.bottomSheetModal = bottomSheetModal;
    this.useBrowserTab = useBrowserTab;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Uses the default value of every argument whose bit is set in {@code defaults}.
   * hasSites is always true.
   */
  public DisplayAttributes(
          final boolean fullScreen,
          final boolean hasToolbar,
          final boolean hasCloseButton,
          final boolean hasMenu,
          final boolean useBottomSheet,
          final float bottomSheetRatio,
          final Integer peakHeight,
          final boolean shouldShowPullTab,
          final boolean bottomSheetModal,
          final boolean useBrowserTab,
          final int defaults)
  {
    // Each set bit replaces its argument with a default: 0x1 fullScreen true, 0x2 hasToolbar
    // false, 0x4 hasCloseButton true, 0x10 hasMenu false, 0x20 useBottomSheet false, 0x40 ratio
    // 0.7, 0x80 peakHeight null, 0x100 shouldShowPullTab true, 0x200 bottomSheetModal true, 0x400
    // useBrowserTab false. Bit 0x8 is not read.
    this(
            (defaults & 0x1) != 0 ? true : fullScreen,
            (defaults & 0x2) != 0 ? false : hasToolbar,
            (defaults & 0x4) != 0 ? true : hasCloseButton,
            true,
            (defaults & 0x10) != 0 ? false : hasMenu,
            (defaults & 0x20) != 0 ? false : useBottomSheet,
            (defaults & 0x40) != 0 ? 0.7f : bottomSheetRatio,
            (defaults & 0x80) != 0 ? null : peakHeight,
            (defaults & 0x100) != 0 ? true : shouldShowPullTab,
            (defaults & 0x200) != 0 ? true : bottomSheetModal,
            (defaults & 0x400) != 0 ? false : useBrowserTab);
  }
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof DisplayAttributes)) {
      return false;
    }
    DisplayAttributes that = (DisplayAttributes) other;
    if (this.fullScreen != that.fullScreen) {
      return false;
    }
    if (this.hasToolbar != that.hasToolbar) {
      return false;
    }
    if (this.hasCloseButton != that.hasCloseButton) {
      return false;
    }
    if (this.hasSites != that.hasSites) {
      return false;
    }
    if (this.hasMenu != that.hasMenu) {
      return false;
    }
    if (this.useBottomSheet != that.useBottomSheet) {
      return false;
    }
    // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching the
    // floatToIntBits used in hashCode.
    if (Float.compare(this.bottomSheetRatio, that.bottomSheetRatio) != 0) {
      return false;
    }
    if (!Objects.equals(this.peakHeight, that.peakHeight)) {
      return false;
    }
    if (this.shouldShowPullTab != that.shouldShowPullTab) {
      return false;
    }
    if (this.bottomSheetModal != that.bottomSheetModal) {
      return false;
    }
    return this.useBrowserTab == that.useBrowserTab;
  }

  @Override
  public int hashCode() {
    // 1231 and 1237 are the values Boolean.hashCode uses. Any field added to equals must be mixed
    // in here too.
    int result = this.fullScreen ? 1231 : 1237;
    result = result * 31 + (this.hasToolbar ? 1231 : 1237);
    result = result * 31 + (this.hasCloseButton ? 1231 : 1237);
    result = result * 31 + (this.hasSites ? 1231 : 1237);
    result = result * 31 + (this.hasMenu ? 1231 : 1237);
    result = result * 31 + (this.useBottomSheet ? 1231 : 1237);
    result = result * 31 + Float.floatToIntBits(this.bottomSheetRatio);
    result = result * 31 + (this.peakHeight == null ? 0 : this.peakHeight.hashCode());
    result = result * 31 + (this.shouldShowPullTab ? 1231 : 1237);
    result = result * 31 + (this.bottomSheetModal ? 1231 : 1237);
    result = result * 31 + (this.useBrowserTab ? 1231 : 1237);
    return result;
  }

  @Override
  public String toString() {
    return "DisplayAttributes"
            + "("
            + "isFullScreen=" + this.fullScreen
            + ", hasToolbar=" + this.hasToolbar
            + ", hasCloseButton=" + this.hasCloseButton
            + ", hasSites=" + this.hasSites
            + ", hasMenu=" + this.hasMenu
            + ", useBottomSheetBehavior=" + this.useBottomSheet
            + ", bottomSheetRatio=" + this.bottomSheetRatio
            + ", peakHeight=" + this.peakHeight
            + ", shouldShowPullTab=" + this.shouldShowPullTab
            + ", bottomSheetModal=" + this.bottomSheetModal
            + ", useBrowserTab=" + this.useBrowserTab
            + ")";
  }



  /**
   * Values are written in field order with booleans as ints, and the reader must consume them in
   * exactly this order.
   */
  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(fullScreen ? 1 : 0);
    out.writeInt(hasToolbar ? 1 : 0);
    out.writeInt(hasCloseButton ? 1 : 0);
      out.writeInt(hasSites ? 1 : 0);
    out.writeInt(hasMenu ? 1 : 0);
    out.writeInt(useBottomSheet ? 1 : 0);
    out.writeFloat(bottomSheetRatio);
    // A 0/1 presence flag precedes peakHeight so null survives the round trip, and a non-null
    // value takes two ints.
    if (peakHeight == null) {
      out.writeInt(0);
    } else {
      out.writeInt(1);
      out.writeInt(peakHeight);
    }
    out.writeInt(shouldShowPullTab ? 1 : 0);
    out.writeInt(bottomSheetModal ? 1 : 0);
    out.writeInt(useBrowserTab ? 1 : 0);
  }

}
