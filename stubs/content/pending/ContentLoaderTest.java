package com.vallera.podifi.android.client.whitelabel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabMenuItemType;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TokenStore;

import contentstub.ContentServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The content loader as the application starts it (onCreate, loadAemContent) against the content
 * stand-in in stubs/content on 127.0.0.1:8090 (R.string.base_url).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private WhiteLabelApplication start(String dataFile) throws Exception {
        server = ContentServer.start(8090, dataFile);
        WhiteLabelApplication app = (WhiteLabelApplication) RuntimeEnvironment.getApplication();
        app.loadAemContent();
        return app;
    }

    private static void await(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void tokenAndSiteJsonAreCachedAndDriveThemeAndMenu() throws Exception {
        WhiteLabelApplication app = start("stubs/content/site.json");
        await(200, () -> !app.getAemManager().getThemeMap().isEmpty());

        assertTrue(new TokenStore(app).getPreferences().getString(TokenStore.TOKEN_KEY, "").length() > 0);
        assertTrue(new File(app.getCacheDir(), app.getPackageName() + "_app_content").exists());
        assertEquals("#1B5E20", app.getAemManager().getCachedContent().getTheme().get("primary"));
        assertEquals(Color.parseColor("#1B5E20"), app.objectHolder.getConfigurationOrDefault().themeHolder.getColor(ThemeAttr.primary));
        assertEquals(MabMenuItemType.HOME, app.getAemManager().getMenuItems().get(0).getMenuItemType());
        assertTrue(app.getAemManager().getConfiguration().getRoundedCorners());
    }

    @Test
    public void rejectedClientSecretTakesTheFailurePath() throws Exception {
        ObjectMapper json = new ObjectMapper();
        ObjectNode data = (ObjectNode) json.readTree(new File("stubs/content/site.json"));
        data.put("clientSecret", "another-secret");
        File dataFile = File.createTempFile("site", ".json");
        json.writeValue(dataFile, data);
        WhiteLabelApplication app = start(dataFile.getPath());
        // the rejected token request and its callback: nothing becomes ready, so wait two seconds
        await(40, () -> false);

        assertNull(new TokenStore(app).getPreferences().getString(TokenStore.TOKEN_KEY, null));
        assertTrue(app.getAemManager().getThemeMap().isEmpty());
        assertFalse(new File(app.getCacheDir(), app.getPackageName() + "_app_content").exists());
    }
}
