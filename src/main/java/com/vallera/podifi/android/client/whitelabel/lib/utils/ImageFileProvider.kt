package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.net.Uri
import androidx.core.content.FileProvider

/**
 * reports every provided file as a jpeg image
 */
class ImageFileProvider : FileProvider() {

    /**
     * The same type for every uri, whatever the file's extension.
     */
    override fun getType(uri: Uri): String? {
        return "image/jpeg"
    }
}
