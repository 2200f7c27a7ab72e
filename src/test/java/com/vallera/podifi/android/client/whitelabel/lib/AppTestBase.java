package com.vallera.podifi.android.client.whitelabel.lib;

import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import contentstub.ContentServer;
import platformstub.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (its manifest's Application), once the stand-ins of stubs/ listen
 * on the ports of the app's own URL settings (R.string.whitelabel_sdk_server_url and
 * R.string.base_url, read from the resources before the app exists).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
    private static boolean serversStarted;

    protected WhiteLabelApplication startApp() throws Exception {
        synchronized (AppTestBase.class) {
            if (!serversStarted) {
                PlatformServer.main(new String[]{"--port", port("whitelabel_sdk_server_url"),
                        "--data", "stubs/platform/channel.json"});
                ContentServer.start(Integer.parseInt(port("base_url")), "stubs/content/site.json");
                serversStarted = true;
            }
        }
        // Robolectric has no Android keystore: the app is created as on a device before Android 6,
        // where the encrypted preferences keep their key without it.
        final int sdkInt = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            return (WhiteLabelApplication) RuntimeEnvironment.getApplication();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        }
    }

    private static String port(final String name) throws Exception {
        final String values = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), "UTF-8");
        final Matcher url = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]+)<").matcher(values);
        url.find();
        return String.valueOf(Uri.parse(url.group(1)).getPort());
    }

    /** Runs the main looper until done holds, for at most 20 seconds. */
    protected static void await(final BooleanSupplier done) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
