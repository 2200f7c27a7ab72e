package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * ContentType
 *
 * What the text of a shared item (a ModelBundleWrapper of type 12) is: the URL of an image to
 * share as an image, or a plain string to share as text.
 */
public enum ContentType {
    IMAGE_URL,
    STRING
}
