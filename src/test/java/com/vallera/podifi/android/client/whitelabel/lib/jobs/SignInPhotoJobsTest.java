/*
 * Covers registration with a camera photo and opt-ins, and Azure B2C sign-in and sign-up through a
 * browser redirect, all driven through the main activity under Robolectric. The photo test acts as
 * the camera: it writes a PNG into the app's cache at the output URI named by the camera intent
 * and delivers the result. It then submits the form and polls the platform's image URL until the
 * upload appears. The Azure tests share three helpers. azureWelcome prepares the welcome screen
 * with the identity service set to AZURE. signInPage reads the browser intent that the app starts.
 * redirect builds the page's answer and delivers it to whichever activity the manifest resolves
 * for it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;


import app.form.OptinView2;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomDatePicker;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;
import com.vallera.podifi.android.sdk.model.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Azure sign-in and the rest of the registration: the membership photo and the opt-ins. */
public class SignInPhotoJobsTest extends AppTestBase {

    @Test
    public void registersWithACameraPhotoAndTheTickedOptIns() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        final WhiteLabelMainActivity main = startMain(app);
        // The camera permission is granted before the photo dialog's camera choice is used.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Waits for the configuration's opt-ins, because the opt-in views are looked up by tag
        // further down.
        await(() -> app.objectHolder.getConfigurationOrDefault().getOptIns() != null);
        await(() -> current(main) instanceof WelcomeFragment && main.findViewById(R.id.rightButton) != null);
        main.findViewById(R.id.rightButton).performClick();
        final RegistrationFragment form = await(main, RegistrationFragment.class);
        final View view = form.getView();
        final String email = "photo" + System.nanoTime() + "@example.com";
        ((EditText) view.findViewById(R.id.email_input)).setText(email);
        ((CustomPasswordEditor) view.findViewById(R.id.password_input)).setText("Correct-Horse-Battery-42");
        ((EditText) view.findViewById(R.id.fullname_input)).setText("Mary Anning");
        // An adult birth date, so the age rule does not stop the submit.
        final CustomDatePicker birth = view.findViewById(R.id.dob_picker);
        birth.getmDays().setText("01");
        birth.getmMonths().setText("02");
        birth.getmYears().setText("1990");
        ((CheckBox) view.findViewById(R.id.terms_and_conditions_checkbox)).setChecked(true);
        ((OptinView2) view.findViewWithTag("newsByEmail")).checkBox.performClick();

        // The photo: the dialog's camera button; the camera writes the picture where it was asked to.
        form.selectPhotoButton.performClick();
        clickDialog(main, R.id.leftButton);
        final ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next recorded activity-for-result, so earlier intents without the
        // image-capture action are consumed and skipped.
        await(() -> (camera[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(camera[0].intent.getAction()));
        assertNotNull("the camera was not started", camera[0]);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera[0].intent.getAction());
        // Only the last path segment of the output URI is used to place the file, under the cache
        // directory.
        final Uri output = camera[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 48 by 32 bitmap of one colour is enough to give a decodable image.
        final Bitmap picture = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        // The provider's "images" root is the app's cache.
        try (OutputStream out = new FileOutputStream(new File(app.getCacheDir(), output.getLastPathSegment()))) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with an empty data intent, so the picture can only come from the file
        // written above; the form's photoBitmap is then awaited.
        shadowOf(main).receiveResult(camera[0].intent, Activity.RESULT_OK, new Intent());
        await(() -> form.photoBitmap != null);
        assertNotNull("the taken photo was not set", form.photoBitmap);

        view.findViewById(R.id.submit_button).performClick();
        await(() -> app.sdk.getConsumer() != null);
        final Consumer consumer = app.sdk.getConsumer();
        assertNotNull("no account was created", consumer);
        assertEquals(email, consumer.getUserName());
        // A ticked opt-in is stored as the string true, while the unticked offersBySms is stored
        // as an empty string rather than being absent.
        assertEquals("true", consumer.getAttributes().get("newsByEmail"));
        assertEquals("", consumer.getAttributes().get("offersBySms"));
        // The upload follows the account: the platform then serves the consumer's image (a minute at most on a loaded machine).
        final URL image = new URL(app.getString(R.string.whitelabel_sdk_server_url) + "core/channel/"
                + app.getString(R.string.channel_key) + "/consumer/" + consumer.getUserKey() + "/image");
        // The image URL is built from the SDK server URL, the channel key and the consumer's user
        // key; the holder array carries the bytes out of the lambda.
        final byte[][] uploaded = new byte[1][];
        // Runs up to three waits and stops early once bytes arrive; an IOException while the image
        // is not yet there clears the result and the polling goes on.
        for (int i = 0; i < 3 && uploaded[0] == null; i++) {
            await(() -> {
                try (InputStream in = image.openStream()) {
                    uploaded[0] = in.readAllBytes();
                } catch (IOException notYet) {
                    uploaded[0] = null;
                }
                return uploaded[0] != null;
            });
        }
        assertNotNull("the photo was not uploaded", uploaded[0]);
        // Requires at least nine bytes with P, N and G at offsets 1 to 3 of the PNG signature, and
        // then that Android decodes the bytes into a bitmap.
        assertTrue("the platform holds no PNG image", uploaded[0].length > 8 && uploaded[0][1] == 'P' && uploaded[0][2] == 'N' && uploaded[0][3] == 'G');
        assertNotNull(BitmapFactory.decodeByteArray(uploaded[0], 0, uploaded[0].length));
    }

    /** The app started with a channel that signs in through Azure B2C, on the welcome screen (a returning guest's start). */
    private static WhiteLabelMainActivity azureWelcome(final WhiteLabelApplication app) throws Exception {
        returning(app);
        final WhiteLabelMainActivity main = startMain(app);
        // Sign-in needs the MSAL client built from the raw auth config, so the method waits for it
        // first.
        await(() -> main.getAzureHelper().getAzureApp() != null);
        assertNotNull("the MSAL client of res/raw/auth_config was not created", main.getAzureHelper().getAzureApp());
        await(() -> current(main) instanceof WelcomeFragment && main.findViewById(R.id.leftButton) != null);
        // The identity service is switched to AZURE in the loaded configuration's map after the
        // welcome screen is up, so the welcome buttons pressed next take the Azure path.
        app.objectHolder.getConfigurationOrDefault().configuration.asMap().put("identityService", "AZURE");
        // Clears recorded activities so that signInPage sees only what the next click starts.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** The B2C page that the app opened in the browser. */
    private static Uri signInPage(final WhiteLabelApplication app) throws Exception {
        final Intent[] page = new Intent[1];
        // Skips started activities that are not ACTION_VIEW; the page URI is the intent's data.
        await(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(page[0].getAction()));
        assertNotNull("the sign-in page was not opened", page[0]);
        return page[0].getData();
    }

    /** The page's redirect to the app for its request, through the activity the manifest names for it. */
    private static void redirect(final WhiteLabelApplication app, final Uri page, final String values) throws Exception {
        // The redirect is redirect_uri followed by a fragment of the given values and the page's
        // own state, for example redirect_uri#access_token=b2c-…&token_type=Bearer&state=<state>.
        // Echoing the state lets the client match the answer to its request.
        final Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getQueryParameter("redirect_uri")
                + "#" + values + "&state=" + page.getQueryParameter("state")));
        // The receiver is resolved from the package manager instead of being named, so the test
        // follows the manifest; only create is run on the built activity.
        final ResolveInfo receiver = app.getPackageManager().resolveActivity(redirect, 0);
        assertNotNull("nothing in the manifest takes the redirect", receiver);
        Robolectric.buildActivity(Class.forName(receiver.activityInfo.name).asSubclass(Activity.class), redirect).create();
    }

    @Test
    public void signsInWithAzureFromTheWelcomeScreen() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = azureWelcome(app);
        // The welcome screen's left button starts login, and the page must carry prompt=login.
        main.findViewById(R.id.leftButton).performClick();
        final Uri page = signInPage(app);
        assertEquals("login", page.getQueryParameter("prompt"));

        // A random token for each run; the user name is then expected to be azure: followed by
        // that token.
        final String token = "b2c-" + UUID.randomUUID();
        redirect(app, page, "access_token=" + token + "&token_type=Bearer");
        // Waits for both the consumer and the stored Azure-user flag.
        await(() -> app.sdk.getConsumer() != null && app.appPreferences.isAzureUser());
        assertNotNull("not signed in", app.sdk.getConsumer());
        assertEquals("azure:" + token, app.sdk.getConsumer().getUserName());
        assertTrue(app.appPreferences.isAzureUser());
    }

    @Test
    public void azureSignUpOfAnExistingUserGoesOnToItsLogin() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = azureWelcome(app);
        // The right button starts sign-up, which is marked on the page by option=signup.
        main.findViewById(R.id.rightButton).performClick();
        final Uri signUp = signInPage(app);
        assertEquals("signup", signUp.getQueryParameter("option"));

        // An access_denied answer with existing_user must lead to the login page, without option
        // and with prompt=login, and must leave no consumer signed in.
        redirect(app, signUp, "error=access_denied&error_description=existing_user");
        final Uri login = signInPage(app);
        assertEquals(null, login.getQueryParameter("option"));
        assertEquals("login", login.getQueryParameter("prompt"));
        assertEquals(null, app.sdk.getConsumer());
    }
}
