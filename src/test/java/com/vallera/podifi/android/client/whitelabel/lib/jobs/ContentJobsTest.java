/*
 * Checks that starting the app fetches a content token and the site JSON, and that the JSON is
 * cached and applied. A single test waits for the theme to load, then checks each stage in order:
 * the stored token, the cache file, the raw theme value, the parsed colour, the menu and the
 * configuration flag.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabMenuItemType;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TokenStore;

import java.io.File;

import org.junit.Test;

/**
 * The content job as the application starts it (onCreate loads the content token, then the site
 * JSON) against the content stand-in of stubs/content on the port of R.string.base_url.
 */
public class ContentJobsTest extends AppTestBase {

    @Test
    public void tokenAndSiteJsonAreCachedAndDriveThemeAndMenu() throws Exception {
        final WhiteLabelApplication app = startApp();
        // A non-empty theme map shows the site JSON has been applied, so the checks below do not
        // run before loading has finished.
        await(() -> !app.getAemManager().getThemeMap().isEmpty());

        // The empty default makes a missing token fail the length check rather than throw.
        assertTrue(new TokenStore(app).getPreferences().getString(TokenStore.TOKEN_KEY, "").length() > 0);
        assertTrue(new File(app.getCacheDir(), app.getPackageName() + "_app_content").exists());
        assertEquals("#1B5E20", app.getAemManager().getCachedContent().getTheme().get("primary"));
        // Two checks on the same colour: the line above reads the hex string cached from the JSON,
        // and this one reads the colour int that the theme holder parsed from it.
        assertEquals(Color.parseColor("#1B5E20"), app.objectHolder.getConfigurationOrDefault().themeHolder.getColor(ThemeAttr.primary));
        assertEquals(MabMenuItemType.HOME, app.getAemManager().getMenuItems().get(0).getMenuItemType());
        assertTrue(app.getAemManager().getConfiguration().getRoundedCorners());
    }
}
