/*
 * Describes how a caption over a hero image looks and what it says, mostly taken from the image's
 * settings, with fixed dp sizes converted to pixels. On the browse, tag and wallet screens the
 * literal ${total} in the caption becomes a count: the stored my-stuff list size on wallet,
 * otherwise countResults.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.graphics.Color
import android.graphics.Typeface
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.sdk.model.HeroImage
import com.vallera.podifi.android.sdk.model.HeroImageScreen
import fonts.FontLoader
import app.form.TextOverlayStyle
import themes.themeHolder

/**
 * A style for text that is drawn over an image.
 */
class HeroImageTextStyle(
    private val application: WhiteLabelApplication,
    val tagFilter: String?,
    heroImage: HeroImage,
) : TextOverlayStyle {
    private val settings = heroImage.settings
    private val screen = heroImage.screen

    override fun getTextSize(): Float =
        UiUtils.dpToPixels(24f, application)

    override fun getHorizontalAlign() =
        settings.textAlign

    override fun getVerticalAlign() =
        settings.verticalAlign

    private val backgroundColour =
        (application.applicationContext as WhiteLabelApplication).themeHolder()
            .getColor(ThemeAttr.background)


    /**
     * A missing or empty textColour falls back to the theme background colour; any other value
     * goes through Color.parseColor, which throws on text it cannot parse.
     */
    override fun getTextColor() =
            settings.textColour?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
                ?: backgroundColour


    override fun getPadding(): Float =
        UiUtils.dpToPixels(8f, application)

    override fun getTypeface(): Typeface? =
        FontLoader(application).typefaceSource.value

    override fun getTextOnImage() =
        settings.textOnImage.let {
            // Only these three screens substitute the placeholder; elsewhere the text is returned
            // unchanged, even if it contains ${total}.
            if (screen == HeroImageScreen.BROWSE || screen == HeroImageScreen.TAG || screen == HeroImageScreen.WALLET) {
                it.replace(
                    "\${total}",
                    if (screen == HeroImageScreen.WALLET) {
                        application.objectHolder.getStoredList<Any>("list.mystuff").size.toString()
                    } else {
                        countResults()
                    }
                )
            } else
                it
        }

    /**
     * With a tag filter, returns the filtered size of the search displayables for the matching
     * tag's name, or "0" when no tag key matches.
     */
    fun countResults(): String {
        if (!tagFilter.isNullOrEmpty()) {
            // The last tag with a matching key wins.
            val tagName: String? = application.objectHolder.getTags().lastOrNull { tag ->
                tagFilter == tag.tagKey
            }?.name
            return tagName?.let { name ->
                val count = WhiteLabelUtils.filterNotInMyStuff(application, application.objectHolder.getSearchDisplayables(name))
                count.size.toString()
            } ?: "0"
        }
        // With no tag filter, filters the stored search display list the same way and returns its
        // size.
        return WhiteLabelUtils.filterNotInMyStuff(application, application.objectHolder.getStoredList<Any>("list.searchdisp.")).size.toString()
    }
}
