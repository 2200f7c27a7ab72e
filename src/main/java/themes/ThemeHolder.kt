package themes

import android.content.Context
import app.startup.AgentBootstrap
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette

/**
 * The theme palette of the configuration the application holds (the default one until the
 * platform's arrives).
 */
fun Context.themeHolder(): ThemeColorPalette = AgentBootstrap.getThemeHolder(this)
