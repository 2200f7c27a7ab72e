package themes

import android.content.Context
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette
import theme.ThemeUtils

/** The theme colours of the current site configuration (ThemeUtils.getThemeHolder). */
fun Context.themeHolder(): ThemeColorPalette = ThemeUtils.getThemeHolder(this)
