package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * What a shared text stands for: plain text, or the url of an image to share.
 */
public enum ContentType {
    STRING,
    IMAGE_URL
}
