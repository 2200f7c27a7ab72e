package com.vallera.podifi.android.sdk;

import android.app.Application;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import sdk.core.PodifiSdkImpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the SDK as the application creates it (PodifiSdkFactory, configured from the app's
 * resources) against the platform stand-in of stubs/platform, started once on the port of
 * R.string.whitelabel_sdk_server_url. Messages of the calls and of the global listener are
 * collected apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class PlatformTestBase {
    protected Application app;
    protected PodifiSdkImpl sdk;
    protected final List<Object> replies = new ArrayList<>();
    protected final List<Object> global = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    protected final MessageListener listener = message -> replies.add(message);

    @Before
    public void createSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        final String serverUrl = app.getString(R.string.whitelabel_sdk_server_url);
        AppTestBase.startServers();
        String version = app.getString(R.string.whitelabel_version);
        if (version.isEmpty()) {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        }
        final PodifiSdkConfiguration configuration = new PodifiSdkConfiguration.Builder()
                .setChannelKey(app.getString(R.string.channel_key))
                .setServerUrl(serverUrl)
                .setWhitelabelVersion(version)
                .build();
        final Location location = new Location("test");
        location.setLatitude(51.5072);
        location.setLongitude(-0.1276);
        // Robolectric has no Android keystore: the SDK is created as on a device before Android 6,
        // where the consumer's encrypted preferences keep their key without it.
        final int sdkInt = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            sdk = (PodifiSdkImpl) PodifiSdkFactory.get(app, configuration, message -> global.add(message), () -> location);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        }
        await(global, SyncWithServerMessage.class);
    }

    @After
    public void shutdownSdk() {
        sdk.shutdown(app);
    }

    protected CachingDatabaseHandler store() {
        return (CachingDatabaseHandler) PodifiSdkImpl.getPersistence(sdk);
    }

    /** The next message of the type that the inbox receives, within 20 seconds. */
    protected <T> T await(final List<Object> inbox, final Class<T> type) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (final Iterator<Object> it = inbox.iterator(); it.hasNext(); ) {
                final Object message = it.next();
                if (type.isInstance(message)) {
                    it.remove();
                    return type.cast(message);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("No " + type.getSimpleName() + " arrived; got " + inbox);
    }

    protected <T> T reply(final Class<T> type) throws InterruptedException {
        return await(replies, type);
    }

    /** Registers a new consumer (who is then logged in) and waits for the sync that follows. */
    protected Consumer register(final String password) throws InterruptedException {
        final String userName = "user-" + UUID.randomUUID() + "@example.com";
        final Consumer consumer = new Consumer.Builder().setUserName(userName).setEmail(userName)
                .setPassword(password).setFirstName("Ann").build();
        sdk.registerConsumer(listener, consumer);
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, reply(RegisterConsumerMessage.class).getType());
        await(global, SyncWithServerMessage.class);
        return consumer;
    }
}
