/*
 * Shows a full-screen advert taken from the app's object cache under "aemAdvert", with an image
 * and a themed skip button. onViewCreated binds both views and loads the advert image. It attaches
 * an AdvertClickListener to each view, colours the skip button from the configured theme, records
 * the advert image URL in preferences and clears the host activity's startupState.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils

class AdvertFragment : BaseFragment() {
    lateinit var advertImage: ThemedImageView
    lateinit var skipButton: ThemedButton

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_advert, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        advertImage = view.findViewById(R.id.advert_image)
        skipButton = view.findViewById(R.id.advert_skip)
        // The as? cast yields null instead of throwing when the cached entry is missing or has
        // another type.
        val advert =
            app.objectHolder.cache.get(
                "aemAdvert"
            ) as? MabResource
        val url = WhiteLabelUtils.addImageWidthParam(advert?.imageUrl, 0.0)
        // When no URL comes back, advertImage is left without an image.
        if (url != null) {
            WhiteLabelUtils.loadImageFromFragmentUrl(this, WhiteLabelUtils.createImageUrl(app.getUserAgent(), url), advertImage)
        }
        // The image and the skip button share one advert and are told apart by the last argument:
        // 0 for the image, 1 for skip.
        advertImage.setOnClickListener(AdvertClickListener(this, advert, 0))
        val themeHolder = (app.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
        skipButton.setBackgroundColor(themeHolder.getColor(ThemeAttr.button))
        val textThemeHolder = (app.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
        skipButton.setTextColor(textThemeHolder.getColor(ThemeAttr.buttonText))
        skipButton.setOnClickListener(AdvertClickListener(this, advert, 1))

        // Remember the advert image URL
        app.appPreferences.prefs.edit()
            .putString(AppPreferences.previousAdvertKey, advert?.imageUrl).apply()
        // Clear the pending advert on the activity that shows it (not yet the app's resumed one at start)
        val activity = getAct()
        // startupState is only cleared when getAct() returns an activity.
        if (activity != null) {
            activity.startupState = null
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
