package share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ContentType;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ModelBundleWrapper;

import java.io.File;

import logging.AppLogger;

/**
 * Opens the share chooser for a text, or for an image given by its url: the image is fetched
 * into Glide's cache off the main thread and shared through the app's file provider.
 */
public final class ImageShareAction {

    public void share(final ModelBundleWrapper content, final Context context) {
        if (content == null || context == null || content.data == null) {
            return;
        }
        final String text = (String) content.data;
        if (content.other != ContentType.IMAGE_URL) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            start(context, Intent.createChooser(intent, null));
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                File file = com.bumptech.glide.Glide.with(appContext).downloadOnly().load(text).submit().get();
                Uri uri = androidx.core.content.FileProvider.getUriForFile(appContext, file,
                        appContext.getPackageName() + ".fileprovider");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent,
                        AppUtils.getThemeString(appContext, R.string.share_image_intent_text));
                new Handler(Looper.getMainLooper()).post(() -> start(context, chooser));
            } catch (Exception e) {
                AppLogger.logger.error(e, "Failed to share image %s", text);
            }
        }, "share-image").start();
    }

    private static void start(Context context, Intent chooser) {
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
