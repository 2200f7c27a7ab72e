package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.graphics.Color;
import android.graphics.Typeface;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import app.form.TextOverlayStyle;
import fonts.FontLoader;

/**
 * UseCountText
 *
 * The text of the badge over a reward offer that was saved more than once: how many times, in
 * white in the middle of the badge.
 */
public final class UseCountText implements TextOverlayStyle {
    public final WhiteLabelApplication application;
    public final String count;

    public UseCountText(WhiteLabelApplication application, String count) {
        this.application = application;
        this.count = count;
    }

    @Override
    public Typeface getTypeface() {
        return new FontLoader(application).typefaceSource.getValue();
    }

    @Override
    public float getTextSize() {
        return UiUtils.dpToPixels(12f, application);
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public float getPadding() {
        return 0f;
    }

    @Override
    public String getTextOnImage() {
        return count;
    }

    @Override
    public String getHorizontalAlign() {
        return "center";
    }

    @Override
    public String getVerticalAlign() {
        return "middle";
    }
}
