package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DelegatingClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoyaltyRewardJobsTest extends AppTestBase {

    /** Registers and logs in a consumer of its own through the app's SDK; returns its user key. */
    private static String register(final WhiteLabelApplication app, final String user) throws Exception {
        final AtomicReference<RegisterConsumerMessage> result = new AtomicReference<>();
        app.sdk.registerConsumer(result::set, new Consumer.Builder().setUserName(user).setEmail(user)
                .setPassword("Secret-123").setFirstName("Re").setLastName("Ward").build());
        await(() -> result.get() != null);
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, result.get().getType());
        return result.get().getConsumer().getUserKey();
    }

    /** A returning user: past the first-run steps and the what's-new of this version. */
    private static void returning(final WhiteLabelApplication app) {
        app.appPreferences.prefs.edit().putBoolean("firstRun", true).putString(AppPreferences.previousLaunchVersionKey,
                AppUtils.extractVersionString(PlatformUtils.getVersionName(app))).commit();
    }

    /** Joins the scheme through the app's SDK. */
    private static void join(final WhiteLabelApplication app, final String schemeKey) throws Exception {
        final LoyaltySchemeResource scheme = new LoyaltySchemeResource();
        scheme.setLoyaltySchemeKey(schemeKey);
        final AtomicReference<IssueLoyaltySchemeMessage> result = new AtomicReference<>();
        app.sdk.issueLoyaltyScheme(result::set, scheme);
        await(() -> result.get() != null);
        assertEquals(IssueLoyaltySchemeMessage.Type.SUCCESS, result.get().getType());
    }

    /** Job 21: on Home, a logged-in user taps a scheme not yet joined; the platform joins it and it is in my stuff. */
    @Test
    public void tappingAnUnjoinedSchemeOnHomeOptsIn() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        register(app, "ya-optin@example.com");
        final WhiteLabelMainActivity main = startMain(app);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.whiteScreen) instanceof HomeFragment
                && main.getSupportFragmentManager().findFragmentById(R.id.whiteScreen).getView() != null);
        final RecyclerView list = main.findViewById(R.id.program_list_content);
        final View[] tap = new View[1];
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return (tap[0] = schemeTile(list, "scheme-coffee")) != null;
        });
        assertTrue("Home shows no tile of the scheme: " + texts(list, new ArrayList<>()), tap[0] != null);
        tap[0].performClick();
        await(() -> joined(app, "scheme-coffee"));
        assertTrue("the scheme was not joined", joined(app, "scheme-coffee"));
    }

    /** The reward carousel's tile of the scheme: the thumbnail whose click opts in. */
    private static View schemeTile(final View view, final String schemeKey) {
        final View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener instanceof DelegatingClickListener && ((DelegatingClickListener) listener).action == 4
                && ((Displayable) ((DelegatingClickListener) listener).holder).isLoyaltyScheme()
                && schemeKey.equals(((LoyaltyScheme) ((Displayable) ((DelegatingClickListener) listener).holder).item).getLoyaltySchemeKey())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = schemeTile(((ViewGroup) view).getChildAt(i), schemeKey);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean joined(final WhiteLabelApplication app, final String schemeKey) {
        for (final Object entry : app.objectHolder.getStoredList("list.mystuff")) {
            final Displayable displayable = (Displayable) entry;
            if (displayable.isLoyaltyScheme() && schemeKey.equals(((LoyaltyScheme) displayable.item).getLoyaltySchemeKey())) {
                return true;
            }
        }
        return false;
    }
}
