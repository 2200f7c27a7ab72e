package themes

import android.content.Context
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette

/**
 * The theme palette of the configuration the application holds (the default one until the
 * platform's arrives).
 */
fun Context.themeHolder(): ThemeColorPalette =
    (applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
