/*
 * Resolves a content Uri for a card image by running FileUriResolverCoroutine on a dispatcher
 * taken from the helper, then returns to the caller's context. It sends an ACTION_SEND chooser
 * with the image as its stream and read permission granted to the receiver. A null Uri shows
 * nothing.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.content.Intent
import com.vallera.podifi.android.client.whitelabel.lib.R
import kotlinx.coroutines.withContext

/**
 * resolves the image uri on the helper's dispatcher and opens a share chooser for it
 */
internal suspend fun shareImage(
    cardHelper: OfferCardHelper,
    fragmentRef: ModelBundleWrapper
) {
    // The helper's listener must be a CoroutineDispatcher and its owner a Context; otherwise these
    // casts throw.
    val dispatcher = cardHelper.listener as kotlinx.coroutines.CoroutineDispatcher
    val uri = withContext(dispatcher) {
        FileUriResolverCoroutine(cardHelper, fragmentRef, null).invokeSuspend(Unit) as android.net.Uri?
    }
    if (uri != null) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "image/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val appContext = cardHelper.owner as android.content.Context
        appContext.startActivity(
            Intent.createChooser(
                shareIntent,
                AppUtils.getThemeString(appContext, R.string.share_image_intent_text)
            )
        )
    }
}
