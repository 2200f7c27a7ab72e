package share;

import android.content.Context;
import android.content.Intent;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ContentType;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ModelBundleWrapper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferCardHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ShareImageCoroutineKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Opens the share chooser for a text, or for an image given by its url: the image is fetched
 * off the main thread and shared through the app's file provider (shareImage).
 */
public final class ImageShareAction {

    public void share(final ModelBundleWrapper content, final Context context) {
        if (content == null || context == null || content.data == null) {
            return;
        }
        if (content.other == ContentType.IMAGE_URL) {
            // The helper's main scope runs the share; its IO dispatcher fetches the image.
            final OfferCardHelper helper = new OfferCardHelper(context, 0);
            BuildersKt.launch((CoroutineScope) helper.service, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> ShareImageCoroutineKt.shareImage(helper, content, continuation));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, (String) content.data);
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
