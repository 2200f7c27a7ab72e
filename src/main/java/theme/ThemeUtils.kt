package theme

import android.content.Context
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette

/**
 * The theme colours of the current site configuration, reached from any view's context.
 */
object ThemeUtils {
    @JvmStatic
    fun getThemeHolder(context: Context): ThemeColorPalette =
        (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
}
